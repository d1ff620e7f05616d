package functions;

/**
 * Represents a function that accepts four arguments and produces a result.
 */
public interface QuaternaryFunction<P1, P2, P3, P4, R> {}
