/*
 * Parses and evaluates calculator text by recursive descent over one string, moving an index pos
 * along it. expression handles + and -; term handles * and / and implicit multiplication; below it
 * come unary minus, ^, the postfix !, % and n√, and finally the primary numbers, brackets,
 * constants and functions. Arithmetic runs in BigDecimal with 34 digits. Roots, powers with
 * non-whole exponents, logarithms and trigonometry go through double and are rounded back to 15
 * digits. Any error becomes a Failure carrying the text to show, which calculation catches and
 * returns with flag "false". For a valid result, format decides between plain digits and E
 * notation.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Evaluates the text CalculatorEngine builds: numbers, + - * / with unary minus, brackets, implicit
 * multiplication ("2π", "2(3)"), ^ (right-associative), postfix ! and %, √x and n√x, the constants e
 * and π, the functions sin cos tan cot asin acos atan acot ln lg cbrt on a bracket (angles as
 * AngleSettings.system says) and remn(a,b).
 *
 * calculation returns {text, flag}. flag is "true" when text is a value with a fractional part;
 * otherwise text is a whole number in plain digits, a value in E notation, "值太大了，超出范围", "∞"
 * (division by zero), "NaN" (outside a function's domain) or "表达式错误" (unparsable input).
 */
public class ExpressionSolver {
    /**
     * DECIMAL128 means 34 significant digits with half-even rounding, so 0.1+0.2 gives exactly
     * 0.3.
     */
    private static final MathContext MC = MathContext.DECIMAL128;
    /** Results computed in double keep 15 significant digits, which drops binary noise. */
    private static final MathContext DOUBLE_MC = new MathContext(15, RoundingMode.HALF_EVEN);
    /** Digits shown for a result. */
    private static final MathContext SHOWN_MC = new MathContext(16, RoundingMode.HALF_EVEN);
    private static final BigDecimal PI = new BigDecimal("3.141592653589793238462643383279503");
    private static final BigDecimal E = new BigDecimal("2.718281828459045235360287471352662");
    /** Whole numbers from this size on are shown in E notation. */
    private static final BigDecimal LARGE = new BigDecimal("1E+20");
    /**
     * checked rejects any value whose size is above this, for example 1E308*10.
     */
    private static final BigDecimal LIMIT = new BigDecimal("1E+308");
    /**
     * Whole exponents up to this size are computed exactly with BigDecimal.pow; larger ones go
     * through double.
     */
    private static final BigDecimal MAX_INT_EXPONENT = BigDecimal.valueOf(99999);
    private static final String[] NAMES = {"asin", "acos", "atan", "acot", "sin", "cos", "tan", "cot",
            "cbrt", "remn", "ln", "lg", "e"};

    static final String ERROR = "表达式错误";
    static final String TOO_LARGE = "值太大了，超出范围";

    /**
     * Unchecked, so it can unwind from any depth of the recursion straight to calculation.
     */
    private static class Failure extends RuntimeException {
        final String text;

        Failure(String text) {
            this.text = text;
        }
    }

    private final String text;
    /**
     * Index of the next unread character. Every parse method moves it past the text it consumes.
     */
    private int pos;

    private ExpressionSolver(String text) {
        this.text = text;
    }

    public static String[] calculation(String expr) {
        try {
            ExpressionSolver solver = new ExpressionSolver(expr);
            BigDecimal value = solver.expression();
            // Leftover input means the text did not parse fully. For example, "2)" stops at ")"
            // with pos 1 of length 2.
            if (solver.pos != expr.length()) {
                throw new Failure(ERROR);
            }
            return format(checked(value));
        } catch (Failure f) {
            return new String[]{f.text, "false"};
        } catch (RuntimeException | StackOverflowError e) {
            return new String[]{ERROR, "false"};
        }
    }

    private static String[] format(BigDecimal value) {
        BigDecimal shown = value.round(SHOWN_MC).stripTrailingZeros();
        // Reached when no fractional digit is left after rounding to 16 digits. Whole numbers of
        // at least 1E20 use E notation: 2^70 gives "1.180591620717411E+21".
        if (shown.scale() <= 0) {
            if (shown.abs().compareTo(LARGE) >= 0) {
                return new String[]{shown.toString(), "false"};
            }
            // Below 1E20, a whole value is shown in full, so 12345678901234567 keeps all 17
            // digits. A value whose fraction disappeared only in rounding shows the rounded
            // digits.
            BigDecimal exact = value.stripTrailingZeros();
            return new String[]{(exact.scale() <= 0 ? exact : shown).toPlainString(), "false"};
        }
        // toString switches to E notation below 1E-6
        String result = shown.toString();
        // The flag is "true" only for a fraction written in plain digits: 1/3 gives
        // "0.3333333333333333" with "true", while 10^-7 gives "1E-7" with "false".
        return new String[]{result, result.contains("E") ? "false" : "true"};
    }

    private char peek() {
        // '\0' at the end matches no operator, so every loop stops and calculation's leftover
        // check sees the end of the text.
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void expect(char c) {
        if (peek() != c) {
            throw new Failure(ERROR);
        }
        pos++;
    }

    private BigDecimal expression() {
        BigDecimal value = term();
        while (true) {
            char c = peek();
            if (c == '+') {
                pos++;
                // Each step is checked, so an intermediate overflow fails even if later steps
                // would shrink the value again.
                value = checked(value.add(term(), MC));
            } else if (c == '-') {
                pos++;
                value = checked(value.subtract(term(), MC));
            } else {
                return value;
            }
        }
    }

    private BigDecimal term() {
        BigDecimal value = unary();
        while (true) {
            char c = peek();
            if (c == '*') {
                pos++;
                value = checked(value.multiply(unary(), MC));
            } else if (c == '/') {
                pos++;
                BigDecimal divisor = unary();
                // Any zero divisor, 0/0 included, gives "∞".
                if (divisor.signum() == 0) {
                    throw new Failure("∞");
                }
                value = checked(value.divide(divisor, MC));
            } else if (c == '(' || c == '.' || c == 'π' || Character.isDigit(c) || (c >= 'a' && c <= 'z')) {
                // An operand right after a value multiplies it, as in "2π" or "(1+2)(3)"
                value = checked(value.multiply(unary(), MC));
            } else {
                return value;
            }
        }
    }

    private BigDecimal unary() {
        // Minus binds more loosely than ^: "-2^2" negates 2^2 and gives -4, and "--3" gives 3.
        if (peek() == '-') {
            pos++;
            return unary().negate();
        }
        return power();
    }

    private BigDecimal power() {
        BigDecimal base = postfix();
        if (peek() == '^') {
            pos++;
            // The exponent is parsed by unary, so "2^-1" works and "2^3^2" groups to the right as
            // 2^9 = 512. Postfix operators bind first, so "2^3!" is 2^6 = 64.
            return pow(base, unary());
        }
        return base;
    }

    private BigDecimal postfix() {
        BigDecimal value = primary();
        while (true) {
            char c = peek();
            if (c == '!') {
                pos++;
                value = factorial(value);
            } else if (c == '%') {
                pos++;
                // Percent divides by 100, so "50%" is 0.5.
                value = value.movePointLeft(2);
            } else if (c == '√') {
                // "n√x" is the n-th root of x
                pos++;
                // The value on the left is the root's degree: "3√8" is 2, and "5√-32" is -2
                // because unary reads the minus.
                value = root(value.doubleValue(), unary());
            } else {
                return value;
            }
        }
    }

    private BigDecimal primary() {
        char c = peek();
        if (c == '(') {
            pos++;
            BigDecimal value = expression();
            expect(')');
            return value;
        }
        if (c == 'π') {
            pos++;
            return PI;
        }
        if (c == '√') {
            pos++;
            // A leading √ takes the square root of the next unary operand, so "√9" is 3.
            return root(2, unary());
        }
        if (Character.isDigit(c) || c == '.') {
            int start = pos;
            // Digits and dots are taken greedily, so "1.2.3" or a lone "." fails in the BigDecimal
            // constructor.
            while (Character.isDigit(peek()) || peek() == '.') {
                pos++;
            }
            return new BigDecimal(text.substring(start, pos));
        }
        for (String name : NAMES) {
            // Names are matched by prefix at pos. A letter that begins none of them ends in the
            // expression error below.
            if (text.startsWith(name, pos)) {
                pos += name.length();
                if (name.equals("e")) {
                    return E;
                }
                expect('(');
                BigDecimal arg = expression();
                BigDecimal value;
                if (name.equals("remn")) {
                    expect(',');
                    BigDecimal divisor = expression();
                    if (divisor.signum() == 0) {
                        throw new Failure("∞");
                    }
                    // remainder keeps the sign of the first argument: remn(7,3) is 1 and
                    // remn(-7,3) is -1.
                    value = arg.remainder(divisor);
                } else {
                    value = function(name, arg);
                }
                expect(')');
                return value;
            }
        }
        throw new Failure(ERROR);
    }

    private static BigDecimal function(String name, BigDecimal x) {
        boolean degrees = AngleSettings.system == 2;
        double d = x.doubleValue();
        switch (name) {
            case "sin":
            case "cos":
            case "tan":
            case "cot":
                // In degrees, tan at odd multiples of 90 and cot at multiples of 180 give "∞". For
                // example, tan(270) leaves 270 rem 180 = 90.
                if (degrees) {
                    BigDecimal half = x.remainder(BigDecimal.valueOf(180)).abs();
                    if (name.equals("tan") && half.compareTo(BigDecimal.valueOf(90)) == 0
                            || name.equals("cot") && half.signum() == 0) {
                        throw new Failure("∞");
                    }
                    // Reducing by 360 in BigDecimal first means sin(720030) is computed from 30.
                    d = Math.toRadians(x.remainder(BigDecimal.valueOf(360)).doubleValue());
                }
                double r = name.equals("sin") ? Math.sin(d) : name.equals("cos") ? Math.cos(d)
                        : name.equals("tan") ? Math.tan(d) : 1 / Math.tan(d);
                // sin(π) gives 1.2E-16 in double: anything under 1E-15 is taken as 0
                return fromDouble(r).setScale(15, RoundingMode.HALF_EVEN);
            case "asin":
                return angle(Math.asin(d), degrees);
            case "acos":
                return angle(Math.acos(d), degrees);
            case "atan":
                return angle(Math.atan(d), degrees);
            case "acot":
                return angle(Math.PI / 2 - Math.atan(d), degrees);
            case "ln":
                // Zero and negative arguments give "NaN" through fromDouble.
                return fromDouble(x.signum() > 0 ? Math.log(d) : Double.NaN);
            case "lg":
                return fromDouble(x.signum() > 0 ? Math.log10(d) : Double.NaN);
            default:
                // Only cbrt reaches here, since remn and e never call function.
                return root(3, x);
        }
    }

    private static BigDecimal angle(double radians, boolean degrees) {
        return fromDouble(degrees ? Math.toDegrees(radians) : radians);
    }

    private static BigDecimal root(double n, BigDecimal x) {
        double d = x.doubleValue();
        if (n == 2) {
            return fromDouble(Math.sqrt(d));
        }
        if (n == 3) {
            return fromDouble(Math.cbrt(d));
        }
        // For an odd whole degree, the root of a negative number is minus the root of its size. An
        // even degree leaves Math.pow to return NaN, which fromDouble reports.
        if (d < 0 && Math.abs(n % 2) == 1) {
            return fromDouble(-Math.pow(-d, 1 / n));
        }
        return fromDouble(Math.pow(d, 1 / n));
    }

    private static BigDecimal pow(BigDecimal base, BigDecimal exponent) {
        // 0 to a negative power would divide by zero, so it gives "∞".
        if (base.signum() == 0 && exponent.signum() < 0) {
            throw new Failure("∞");
        }
        // An exponent of 0, and any whole exponent up to 99999 in size, uses exact BigDecimal.pow.
        // This covers 0^0 = 1 and negative exponents such as 2^-2 = 0.25.
        if (exponent.signum() == 0 || exponent.stripTrailingZeros().scale() <= 0
                && exponent.abs().compareTo(MAX_INT_EXPONENT) <= 0) {
            return checked(base.pow(exponent.intValue(), MC));
        }
        // Fractional or larger exponents go through double: 4^0.5 is 2, (-8)^0.5 is "NaN", and
        // 2^100000 overflows to infinity, which gives the too-large text.
        double r = Math.pow(base.doubleValue(), exponent.doubleValue());
        if (Double.isInfinite(r)) {
            throw new Failure(TOO_LARGE);
        }
        return fromDouble(r);
    }

    private static BigDecimal factorial(BigDecimal value) {
        // Only whole non-negative values are accepted: 0! is 1 and 5.0! is 120, while 2.5! or
        // (-1)! give "NaN".
        if (value.signum() < 0 || value.signum() > 0 && value.stripTrailingZeros().scale() > 0) {
            throw new Failure("NaN");
        }
        // 170! is about 7.3E306, inside LIMIT, while 171! passes 1E308.
        if (value.compareTo(BigDecimal.valueOf(170)) > 0) {
            throw new Failure(TOO_LARGE);
        }
        BigInteger result = BigInteger.ONE;
        for (int i = 2; i <= value.intValue(); i++) {
            result = result.multiply(BigInteger.valueOf(i));
        }
        return new BigDecimal(result);
    }

    private static BigDecimal fromDouble(double d) {
        if (Double.isNaN(d)) {
            throw new Failure("NaN");
        }
        if (Double.isInfinite(d)) {
            throw new Failure("∞");
        }
        // The exact binary value is rounded to 15 digits: Math.sqrt(2), 1.4142135623730951,
        // becomes 1.41421356237310.
        return new BigDecimal(d).round(DOUBLE_MC);
    }

    private static BigDecimal checked(BigDecimal value) {
        // The test is strictly greater, so exactly 1E308 is still accepted.
        if (value.abs().compareTo(LIMIT) > 0) {
            throw new Failure(TOO_LARGE);
        }
        return value;
    }
}
