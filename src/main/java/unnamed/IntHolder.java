/*
 * Mutable box for one int; callers share it and update it through the public value field.
 */
package unnamed;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
