package GarbeVex;

/** A name = value pair of CREATE DATABASE. */
public class DatabaseProperty {
    public String name;
    public String value;
}
