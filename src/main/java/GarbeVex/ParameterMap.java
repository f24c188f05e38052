package GarbeVex;

/** ParamList under the name StatementRunner uses. */
public class ParameterMap extends ParamList {
}
