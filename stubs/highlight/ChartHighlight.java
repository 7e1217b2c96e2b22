// Stand-in for the chart library's highlight (MPAndroidChart's Highlight, package-stripped here;
// not served on any registry we reach): which value of which data set is highlighted.
package highlight;

public class ChartHighlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public ChartHighlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
