/*
 * Holds four integer edges and a padding value in a mutable bean with a getter and setter for each
 * field. Nothing here relates the edges to each other or checks their order.
 */
package unnamed;

public class Bounds {

    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Like the edges, padding is 0 until its setter is called.
     */
    private int padding;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
