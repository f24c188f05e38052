package GarbeVex;

/** The symmetric algorithm under the name the cipher specs extend. */
public abstract class BaseCipherSpec extends SymmetricAlgorithm {
}
