/*
 * The two logical operators, And and Or.
 */
package GarbeVex;

public enum LogicOp {
    And, Or
}
