package GarbeVex;

/** ValueConverter under the name some functions use. */
public class Convert extends ValueConverter {
}
