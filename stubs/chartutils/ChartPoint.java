// Stand-in for the chart library's point class (MPAndroidChart's MPPointF, package-stripped here;
// not served on any registry we reach): an x, y pair.
package chartutils;

public class ChartPoint {

    public float x;
    public float y;

    public ChartPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
