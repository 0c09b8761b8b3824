/*
 * Tree node holding a path, optional data and a parent link.
 */
package unnamed

import java.nio.file.Path

class PathNode(
    val path: Path,
    val data: Any?,
    val parent: PathNode?,
) {
    var iterator: Iterator<PathNode>? = null  // 子节点迭代器
}
