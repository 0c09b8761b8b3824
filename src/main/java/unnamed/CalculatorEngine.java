/*
 * Turns calculator key presses into two parallel expression strings: historyExpression, formatted
 * for display, and evalExpression, rewritten for ExpressionSolver. Progress is reported through a
 * DisplayListener. pressKey is the entry point for keys. Before most keys it commits the pending
 * operator and/or the number being typed to both strings, then edits them itself or passes the key
 * to handleKey. The number being typed lives in currentInput (raw) and currentNumber (formatted)
 * until another key commits it, and an operator waits in pendingToken. On "=", evaluate closes
 * open parentheses, maps display symbols to solver names, calls ExpressionSolver.calculation and
 * keeps the result as the start of the next expression.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class CalculatorEngine {
    /** Callback for display updates. */
    public interface DisplayListener {
        /**
         * showFormula receives the finished expression with "=" during evaluation, showHistory the
         * line being built, and showResult the evaluated value or an error text.
         */
        void showFormula(String value);
        void showHistory(String value);
        void showResult(String value);
        /** Called when the "大写" button is pressed. */
        void onCapitalKey();
    }

    /**
     * Must be set through setDisplay before keys are pressed, since most key paths call it without
     * a null check.
     */
    public DisplayListener display;

    public String formula = "";
    public String historyExpression = "";
    /**
     * Ids compared by handleControl; any other id only commits the pending operator and resets
     * overflow.
     */
    public int clearCode = 1;
    public int backspaceCode = 2;

    /**
     * Checks the last character of the display expression, so pressKey must commit the typed
     * number first; an empty expression counts as ending in an operand, and a trailing ")" or "."
     * does not.
     */
    private boolean endsWithOperand() {
        if (!historyExpression.isEmpty()) {
            String last = historyExpression.substring(historyExpression.length() - 1);
            return last.matches("[0-9eπ]");
        }
        return true;
    }

    /**
     * Counts unmatched "(" separately in formula and evalExpression and appends that many ")" to
     * each, e.g. "sin(30" becomes "sin(30)"; surplus ")" are left alone because needLeft stays
     * negative.
     */
    private void closeParentheses() {
        int leftCount = 0;
        int rightCount = 0;
        for (int i = 0; i < formula.length(); i++) {
            if (formula.charAt(i) == '(') leftCount++;
            if (formula.charAt(i) == ')') rightCount++;
        }
        int needLeft = leftCount - rightCount;
        while (needLeft > 0) {
            formula += ')';
            needLeft--;
        }
        leftCount = 0;
        rightCount = 0;
        for (int i = 0; i < evalExpression.length(); i++) {
            if (evalExpression.charAt(i) == '(') leftCount++;
            if (evalExpression.charAt(i) == ')') rightCount++;
        }
        needLeft = leftCount - rightCount;
        while (needLeft > 0) {
            evalExpression += ')';
            needLeft--;
        }
        // Replaces the unclosed formula shown by evaluate with the closed one plus "=".
        display.showFormula(formula + "=");
    }

    /**
     * Runs from handleKey on "=" after pressKey has copied historyExpression into formula and
     * committed everything typed.
     */
    private void evaluate() {
        justEvaluated = true;
        display.showFormula(formula);

        closeParentheses();

        // Translates display spellings into solver names; the parentheses must be closed first,
        // because this works on evalExpression in place.
        evalExpression = evalExpression.replaceAll("×", "*");
        evalExpression = evalExpression.replaceAll("÷", "/");
        // Every "mod" becomes a comma, and the whole expression is then wrapped as remn(...), e.g.
        // "7mod3" is sent as "remn(7,3)".
        evalExpression = evalExpression.replaceAll("mod", ",");
        evalExpression = evalExpression.replaceAll("sin-1", "asin");
        evalExpression = evalExpression.replaceAll("cos-1", "acos");
        evalExpression = evalExpression.replaceAll("tan-1", "atan");
        evalExpression = evalExpression.replaceAll("cot-1", "acot");

        try {
            // Set by "!" on a long operand; the overflow text is shown without calling the solver.
            if (overflow) {
                display.showHistory("值太大了，超出范围");
                display.showResult("值太大了，超出范围");
            } else {
                String[] result;
                if (evalExpression.contains(",")) {
                    result = ExpressionSolver.calculation("remn(" + evalExpression + ")");
                } else {
                    result = ExpressionSolver.calculation(evalExpression);
                }

                // When the second element is "true", the first is shown as is and neither
                // expression string is updated from it.
                if (result[1].equals("true")) {
                    display.showHistory(result[0]);
                    display.showResult(result[0]);
                } else if (result[0].equals("∞") || result[0].equals("表达式错误")
                        || result[0].equals("nan+nan*i") || result[0].equals("Infinity")
                        || result[0].equals("-Infinity") || result[0].equals("NaN")) {
                    display.showHistory("表达式错误");
                    display.showResult("表达式错误");
                } else if (result[0].contains("E")) {
                    historyExpression = result[0];
                    display.showHistory(result[0]);
                    display.showResult(result[0]);
                } else if (result[0].contains("值太大了，超出范围")) {
                    display.showHistory(result[0]);
                } else {
                    // The raw result becomes the solver string and its formatted form the display
                    // string, so the next operator key continues from the result.
                    evalExpression = result[0];
                    BigDecimal decimal = new BigDecimal(evalExpression);
                    // The shared numberFormat keeps the 30 fraction digits that a digit key sets,
                    // so neither this result nor a later +/- or % is rounded.
                    numberFormat.setMaximumFractionDigits(30);
                    currentNumber = numberFormat.format(decimal);
                    // A zero result empties the display expression, so a following "=" is ignored
                    // until something new is typed.
                    if (currentNumber.equals("0.0") || currentNumber.equals("0")) {
                        historyExpression = "";
                    } else {
                        historyExpression = currentNumber;
                    }
                    display.showHistory(currentNumber);
                    display.showResult(currentNumber);
                }

                // Only reached on success; if the solver or BigDecimal throws, the typed number
                // fields keep their values.
                currentInput = "";
                currentNumber = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops a trailing ".0" only when its first occurrence ends the string, e.g. "12.0"
        // becomes "12" while "1.05" is kept; a one-character string also passes the test, but
        // replace then changes nothing.
        if (!evalExpression.isEmpty() && evalExpression.indexOf(".0") == evalExpression.length() - 2) {
            evalExpression = evalExpression.replace(".0", "");
        }
    }

    /**
     * For the function keys, currentInput still holds the number pressKey just committed, because
     * pressKey clears it only after this returns.
     */
    private void handleKey(String command) {
        switch (command) {
            case "=":
                if (!historyExpression.isEmpty()) {
                    evaluate();
                }
                break;
            case "+/-":
                // Acts only on the number being typed, by asking the solver for "0-" plus it; e.g.
                // "5" gives a display of "(-5)" and a raw input of "-5" after grouping commas are
                // stripped.
                if (!currentInput.isEmpty() && !currentInput.equals("0")) {
                    String[] toggleResult = ExpressionSolver.calculation(
                            "0-" + currentInput);
                    if (toggleResult[0].equals("∞") || toggleResult[0].equals("表达式错误")
                            || toggleResult[0].equals("nan+nan*i") || toggleResult[0].equals("Infinity")
                            || toggleResult[0].equals("-Infinity")) {
                        display.showHistory("表达式错误");
                        display.showResult("表达式错误");
                        break;
                    }

                    BigDecimal toggleDecimal = new BigDecimal(toggleResult[0]);
                    currentNumber = numberFormat.format(toggleDecimal);
                    currentInput = currentNumber.replaceAll(",", "");

                    if (Double.parseDouble(currentInput) < 0.0) {
                        currentNumber = "(" + currentNumber + ")";
                    }

                    display.showHistory(historyExpression + currentNumber);
                }
                // Runs even when the toggle was skipped, trimming a trailing ".0" from the raw
                // input as evaluate does.
                if (!currentInput.isEmpty() && currentInput.indexOf(".0") == currentInput.length() - 2) {
                    currentInput = currentInput.replace(".0", "");
                }
                break;
            case "%":
                // Applies "%" to the number being typed through the solver and replaces it with
                // the formatted result; the display expression is untouched.
                if (!currentInput.isEmpty()) {
                    String[] percentResult = ExpressionSolver.calculation(
                            currentInput + "%");
                    if (percentResult[0].equals("∞") || percentResult[0].equals("表达式错误")
                            || percentResult[0].equals("nan+nan*i") || percentResult[0].equals("Infinity")
                            || percentResult[0].equals("-Infinity")) {
                        display.showHistory("表达式错误");
                        display.showResult("表达式错误");
                        break;
                    }

                    BigDecimal rounded = new BigDecimal(percentResult[0]);
                    currentNumber = numberFormat.format(rounded);
                    currentInput = currentNumber.replaceAll(",", "");
                    display.showHistory(historyExpression + currentNumber);
                }
                break;
            case ".":
                // A point goes into the typed number if it has none; otherwise, with no number
                // typed, it goes onto the display and solver strings, but only when the whole
                // display expression has no point yet.
                if (!currentNumber.isEmpty() && !currentNumber.contains(".")) {
                    currentNumber = currentNumber + ".";
                    currentInput = currentInput + command;
                } else if (!historyExpression.isEmpty() && !historyExpression.contains(".")) {
                    historyExpression = historyExpression + ".";
                    evalExpression = evalExpression + ".";
                }
                display.showHistory(historyExpression + currentNumber);
                break;
            case "!":
                if (!endsWithOperand()) {
                    break;
                }
                // currentInput still holds the operand here, so any factorial argument longer than
                // two characters, such as "100", makes evaluate show the overflow text instead of
                // calling the solver.
                if (currentInput.length() > 2) {
                    overflow = true;
                } else {
                    overflow = false;
                }
                evalExpression = evalExpression + command;
                historyExpression = historyExpression + command;
                display.showHistory(historyExpression);
                break;
            // Binary and root operators are refused unless something that can be their left
            // operand comes before them.
            case "^":
            case "√":
            case "2√":
            case "mod":
                if (!endsWithOperand()) {
                    break;
                }
                evalExpression = evalExpression + command;
                historyExpression = historyExpression + command;
                display.showHistory(historyExpression);
                break;
            // Constants and parentheses are appended without checks; unmatched "(" are closed at
            // evaluation.
            case "e":
            case "(":
            case ")":
            case "π":
                evalExpression = evalExpression + command;
                historyExpression = historyExpression + command;
                display.showHistory(historyExpression);
                break;
            // Each function opens its own parenthesis, which the user may leave for
            // closeParentheses to close.
            case "sin":
            case "cos":
            case "tan":
            case "cot":
            case "sin-1":
            case "cos-1":
            case "tan-1":
            case "cot-1":
            case "ln":
            case "lg":
                evalExpression = evalExpression + command + "(";
                historyExpression = historyExpression + command + "(";
                display.showHistory(historyExpression);
                break;
            // Squares and cubes are written as powers in both strings.
            case "x3":
                evalExpression = evalExpression + "^3";
                historyExpression = historyExpression + "^3";
                display.showHistory(historyExpression);
                break;
            case "x2":
                evalExpression = evalExpression + "^2";
                historyExpression = historyExpression + "^2";
                display.showHistory(historyExpression);
                break;
            // The display shows "3√(" while the solver gets "cbrt(", so the two strings differ in
            // text here.
            case "3√":
                evalExpression = evalExpression + "cbrt(";
                historyExpression = historyExpression + "3√(";
                display.showHistory(historyExpression);
                break;
            case "大写":
                display.onCapitalKey();
                break;
        }
    }

    public String radiansLabel = "Radians";
    public String degreesLabel = "degrees";
    public String angleMode = radiansLabel;

    public NumberFormat numberFormat = NumberFormat.getInstance();

    /** Formatted form of the number currently being typed, as shown */
    public String currentNumber = "";
    /** Raw form of the number currently being typed */
    public String currentInput = "";
    /** Expression string fed to the evaluator */
    public String evalExpression = "";

    public boolean overflow = false;

    /** Token waiting to be merged with the next number */
    public String pendingToken = "";

    /** True immediately after "=" so next digit press resets stale expressions */
    public boolean justEvaluated = false;

    /**
     * Keys are grouped by how they treat the pending operator and typed number; an unrecognised
     * command does nothing.
     */
    public void pressKey(String command) {
        if (command.equals("π") || command.equals("e") || command.equals("sin")
                || command.equals("!") || command.equals("cos") || command.equals("tan")
                || command.equals("cot") || command.equals("lg") || command.equals("^")
                || command.equals("√") || command.equals("sin-1") || command.equals("cos-1")
                || command.equals("tan-1") || command.equals("cot-1") || command.equals("ln")
                || command.equals("x2") || command.equals("x3") || command.equals("2√")
                || command.equals("3√") || command.equals("mod") || command.equals("(")
                || command.equals(")")) {
            justEvaluated = false;
            // The pending operator goes in before the typed number, so "5", "+", "3", "sin" yields
            // "5+3sin(".
            historyExpression = historyExpression + pendingToken;
            historyExpression = historyExpression + currentNumber;
            evalExpression = evalExpression + pendingToken;
            evalExpression = evalExpression + currentInput;
            handleKey(command);
            currentNumber = "";
            currentInput = "";
            pendingToken = "";
        } else if (command.equals("大写")) {
            handleKey(command);
        } else if (command.equals(radiansLabel) || command.equals(degreesLabel)) {
            justEvaluated = false;
            historyExpression = historyExpression + pendingToken;
            historyExpression = historyExpression + currentNumber;
            evalExpression = evalExpression + pendingToken;
            evalExpression = evalExpression + currentInput;
            angleMode = command;
            // 1 = radians, 2 = degrees
            if (command.equals(radiansLabel)) {
                AngleSettings.system = 1;
            } else {
                AngleSettings.system = 2;
            }
            currentNumber = "";
            currentInput = "";
            pendingToken = "";
        } else if (command.equals(".") || command.equals("%") || command.equals("+/-")) {
            justEvaluated = false;
            handleKey(command);
        } else if (command.equals("=")) {
            // Everything typed is committed before evaluation, and formula keeps the display text
            // for closeParentheses.
            historyExpression = historyExpression + pendingToken;
            historyExpression = historyExpression + currentNumber;
            evalExpression = evalExpression + pendingToken;
            evalExpression = evalExpression + currentInput;
            formula = historyExpression;
            currentInput = "";
            pendingToken = "";
            display.showHistory(formula);
            handleKey(command);
        } else if (command.equals("0") || command.equals("1") || command.equals("2")
                || command.equals("3") || command.equals("4") || command.equals("5")
                || command.equals("6") || command.equals("7") || command.equals("8")
                || command.equals("9")) {
            // A digit right after "=" starts a fresh expression and discards the old result and
            // its overflow flag.
            if (justEvaluated) {
                evalExpression = "";
                historyExpression = "";
                overflow = false;
                justEvaluated = false;
            }
            // A digit commits the waiting operator, so pendingToken only survives until the next
            // digit.
            historyExpression = historyExpression + pendingToken;
            evalExpression = evalExpression + pendingToken;

            currentInput = currentInput + command;
            if (!currentInput.contains(".")) {
                BigDecimal decimal = new BigDecimal(currentInput);
                if (numberFormat.format(decimal).equals("0")) {
                    // The comparison result is discarded.
                    command.equals("0");
                }
            }
            // Raw input is shown when it has a point and ends in "0", e.g. "1234.0", so trailing
            // zeros stay visible; otherwise, "1234.5" is shown as "1,234.5" through the grouping
            // formatter.
            if (currentInput.contains(".") && currentInput.endsWith("0")) {
                currentNumber = currentInput;
            } else {
                BigDecimal decimal = new BigDecimal(currentInput);
                NumberFormat fmt = numberFormat;
                fmt.setMaximumFractionDigits(30);
                // Input starting with "0" is shown unformatted, so "0.25" or "0" appear as typed.
                if (currentInput.startsWith("0")) {
                    currentNumber = currentInput;
                } else {
                    currentNumber = fmt.format(decimal);
                }
            }

            pendingToken = "";
            display.showHistory(historyExpression + currentNumber);
        } else if (command.equals("+") || command.equals("×") || command.equals("÷")
                || command.equals("-")) {
            // Any operator key ends the post-evaluation state, so a following digit extends the
            // result instead of starting over.
            justEvaluated = false;

            // Don't accumulate double operators (e.g. 77+×, 77+-)
            if (pendingToken.matches("[+×÷\\-]")) {
                return;
            }

            if (command.equals("-") || !currentNumber.isEmpty()
                    || !currentInput.isEmpty() || !historyExpression.isEmpty()) {
                // Nothing typed yet is only filled with "0" for operators other than "-"
            } else {
                currentNumber = "0";
                currentInput = "0";
            }
            // The operand, or "0" filled in above, is committed now, while the operator itself
            // waits in pendingToken and is only displayed.
            historyExpression = historyExpression + currentNumber;
            evalExpression = evalExpression + currentInput;

            currentInput = "";
            currentNumber = "";
            pendingToken = command;
            display.showHistory(historyExpression + command);
        }
    }

    /**
     * Must be called before any key is pressed.
     */
    public void setDisplay(DisplayListener display) {
        this.display = display;
    }

    /**
     * Commits the pending operator and clears the overflow flag before any control action, so a
     * backspace after "12+" starts from "12+".
     */
    public void handleControl(int controlId) {
        historyExpression = historyExpression + pendingToken;
        evalExpression = evalExpression + pendingToken;
        overflow = false;

        pendingToken = "";

        // Clear empties both expressions and the typed number; angleMode and AngleSettings.system
        // stay as they were.
        if (controlId == clearCode) {
            formula = "";
            historyExpression = "";
            currentInput = "";
            evalExpression = "";
            currentNumber = "";
            display.showHistory(currentNumber);
            display.showFormula(formula);
        } else if (controlId == backspaceCode) {
            // The typed number is shortened first; the expression strings are touched only when no
            // number is being typed.
            if (!currentNumber.isEmpty()) {
                currentNumber = currentNumber.substring(0, currentNumber.length() - 1);
            } else if (!historyExpression.isEmpty()) {
                String last = historyExpression.substring(historyExpression.length() - 1);
                // With a non-digit at the end, the scan walks back over digits and points to the
                // start of the number before it, drops the last character, and reopens that number
                // for editing. For example, "3×12+" becomes "3×" with "12" typed, "12+" becomes
                // empty with "12" typed, and "sin(" loses only "(".
                if (!last.matches("[0-9]")) {
                    // Drop the last character and move the number before it back into the current number
                    for (int i = historyExpression.length() - 1; i >= 0; i--) {
                        if (i == 0) {
                            currentNumber = historyExpression.substring(0, historyExpression.length() - 1);
                            historyExpression = "";
                            break;
                        }
                        if (!historyExpression.substring(i - 1, i).matches("[0-9.]")) {
                            currentNumber = historyExpression.substring(i, historyExpression.length() - 1);
                            historyExpression = historyExpression.substring(0, i);
                            break;
                        }
                    }
                } else {
                    historyExpression = historyExpression.substring(0, historyExpression.length() - 1);
                }
            }
            // The raw side gets the same treatment independently, using evalExpression and
            // currentInput.
            if (!currentInput.isEmpty()) {
                currentInput = currentInput.substring(0, currentInput.length() - 1);
            } else if (!evalExpression.isEmpty()) {
                String last = evalExpression.substring(evalExpression.length() - 1);
                if (!last.matches("[0-9]")) {
                    for (int i = evalExpression.length() - 1; i >= 0; i--) {
                        if (i == 0) {
                            currentInput = evalExpression.substring(0, evalExpression.length() - 1);
                            evalExpression = "";
                            break;
                        }
                        if (!evalExpression.substring(i - 1, i).matches("[0-9.]")) {
                            currentInput = evalExpression.substring(i, evalExpression.length() - 1);
                            evalExpression = evalExpression.substring(0, i);
                            break;
                        }
                    }
                } else {
                    evalExpression = evalExpression.substring(0, evalExpression.length() - 1);
                }
            }
            display.showHistory(historyExpression + currentNumber);
        }
    }
}
