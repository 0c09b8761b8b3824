package unnamed

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class CalculatorEngineTest {
    private val shown = HashMap<String, String>()

    /** Presses the space-separated keys on a new engine; "C" and "B" are the clear and backspace controls. */
    private fun type(keys: String): CalculatorEngine {
        shown.clear()
        val engine = CalculatorEngine()
        engine.setDisplay(object : CalculatorEngine.DisplayListener {
            override fun showFormula(value: String) { shown["formula"] = value }
            override fun showHistory(value: String) { shown["history"] = value }
            override fun showResult(value: String) { shown["result"] = value }
            override fun onCapitalKey() {}
        })
        for (key in keys.split(" ")) {
            when (key) {
                "C" -> engine.handleControl(engine.clearCode)
                "B" -> engine.handleControl(engine.backspaceCode)
                else -> engine.pressKey(key)
            }
        }
        return engine
    }

    private fun solve(vararg cases: Pair<String, String>) {
        for ((expr, value) in cases) assertEquals(expr, value, ExpressionSolver.calculation(expr)[0])
    }

    @After
    fun radians() {
        AngleSettings.system = 1
    }

    @Test
    fun showsTheResultOfTheTypedKeys() {
        val cases = listOf(
            "1 2 + 3 × 4 =" to "24", "( 1 + 2 ) × 3 =" to "9", "2 ^ 1 0 =" to "1,024", "5 ! =" to "120",
            "7 mod 3 =" to "1", "√ 9 =" to "3", "1 ÷ 4 =" to "0.25", "degrees sin 3 0 =" to "0.5",
            "Radians sin 3 0 =" to "-0.988031624092862", "ln e =" to "1", "3 + 5 +/- =" to "-2",
            "1 ÷ 0 =" to "表达式错误", "1 2 + 3 = × 2 =" to "30", "1 0 0 ! =" to "值太大了，超出范围",
            "1 0 0 ! = 2 + 3 =" to "5"
        )
        for ((keys, result) in cases) {
            type(keys)
            assertEquals(keys, result, shown["result"])
        }
        assertEquals("sin(30)=", type("degrees sin 3 0 =").let { shown["formula"] })
        assertEquals("0.5", type("5 0 %").let { shown["history"] })
        assertEquals("3+(-5)", type("3 + 5 +/-").let { shown["history"] })
        assertEquals("0.04", type("2 + 2 = ( B %").let { shown["history"] })
        assertEquals("30=", type("3 degrees 0 =").let { shown["formula"] })
    }

    @Test
    fun backspaceAndClear() {
        val engine = type("3 × 1 2 + B")
        assertEquals("3×", engine.historyExpression)
        assertEquals("12", engine.currentNumber)
        assertEquals("3×12", shown["history"])
        engine.pressKey("=")
        assertEquals("36", shown["result"])
        type("3 × 1 2 B =")
        assertEquals("3", shown["result"])
        assertEquals("sin", type("sin B").historyExpression)
        type("1 2 + 3 C")
        assertEquals("", shown["history"])
        assertEquals("", shown["formula"])
    }

    @Test
    fun precedenceBracketsAndResultForms() {
        solve("12+3*4" to "24", "(1+2)*3" to "9", "-2^2" to "-4", "3+-5" to "-2", "0--5" to "5",
            "(1+2)(3)" to "9", "2π" to "6.283185307179586", "0.1+0.2" to "0.3", "1/3" to "0.3333333333333333",
            "1/3*3" to "1", "2^60" to "1152921504606846976", "1/10000000" to "1E-7")
        assertEquals(listOf("0.25", "true"), ExpressionSolver.calculation("1/4").toList())
        assertEquals(listOf("1024", "false"), ExpressionSolver.calculation("2^10").toList())
    }

    @Test
    fun powersFactorialsPercentAndRemainder() {
        solve("2^3^2" to "512", "2^-1" to "0.5", "2^0.5" to "1.4142135623731", "0^0" to "1",
            "5!" to "120", "0!" to "1", "99!" to "9.332621544394415E+155", "50%" to "0.5",
            "remn(7,3)" to "1", "remn(7.5,2)" to "1.5")
    }

    @Test
    fun roots() {
        solve("√9" to "3", "2√9" to "3", "8√256" to "2", "3√-8" to "-2", "cbrt(27)" to "3", "√2" to "1.4142135623731")
    }

    @Test
    fun functionsInBothAngleModes() {
        solve("sin(30)" to "-0.988031624092862", "sin(π)" to "0", "cos(π)" to "-1", "atan(1)" to "0.785398163397448",
            "ln(e)" to "1", "lg(1000)" to "3", "lg(0.001)" to "-3", "2e" to "5.43656365691809")
        AngleSettings.system = 2
        solve("sin(30)" to "0.5", "tan(45)" to "1", "cos(90)" to "0", "asin(0.5)" to "30", "acot(1)" to "45",
            "2sin(30)" to "1")
    }

    @Test
    fun errors() {
        solve("1/0" to "∞", "remn(7,0)" to "∞", "0^-1" to "∞", "cot(0)" to "∞", "√-4" to "NaN", "ln(0)" to "NaN",
            "asin(2)" to "NaN", "5.5!" to "NaN", "171!" to "值太大了，超出范围", "2^1000000" to "值太大了，超出范围",
            "5+" to "表达式错误", "(1+2" to "表达式错误", "1..2" to "表达式错误", "abc" to "表达式错误")
        AngleSettings.system = 2
        solve("tan(90)" to "∞")
    }
}
