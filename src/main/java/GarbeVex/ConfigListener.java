package GarbeVex;

/** The ConfigEvents under the name a ConfigWrapper's listener takes. */
public interface ConfigListener extends ConfigEvents {
}
