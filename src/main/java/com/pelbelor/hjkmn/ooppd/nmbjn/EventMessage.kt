/*
 * EventBus payload. FileListActivity queries its list again when message is "update".
 */
package com.pelbelor.hjkmn.ooppd.nmbjn

class EventMessage(val message: String)
