package functions;

/**
 * Represents a function that accepts three arguments and produces a result.
 */
public interface TernaryFunction<P1, P2, P3, R> {}
