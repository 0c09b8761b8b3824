package unnamed;

/** Angle unit for ExpressionSolver's trigonometric functions, written by CalculatorEngine. */
public class AngleSettings {
    /** 1 = radians, 2 = degrees */
    public static int system = 1;
}
