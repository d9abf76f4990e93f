/* Working replacement for android-wheel's NumericWheelAdapter: the whole numbers min..max. */
package kankan.wheel.widget;

public class NumericWheelAdapter implements WheelAdapter {
	private int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < getItemsCount() ? Integer.toString(min + index) : null;
	}

	@Override
	public int getMaximumLength() {
		// This takes the longer of the texts of min and max, while android-wheel adds one for a
		// negative min to the length of the larger absolute value, so -5..100 gives 3 here and 4
		// there.
		return Math.max(Integer.toString(min).length(), Integer.toString(max).length());
	}
}
