/*
 * Declares an adapter that adds no members to AdapterBase.
 */
package GarbeVex;

class PdbAdapter extends AdapterBase {
}
