/*
 * Builds two-colour lists keyed on the selected state.
 */
package lifecycle;

import android.content.res.ColorStateList;

public class ColorStates {

    public static final int[] EMPTY_STATE = {};
    public static final int[]  SELECTED_STATE = { android.R.attr.state_selected };

    /**
     * 创建选中类型的 ColorStateList，即 state_selected == true 生起作用
     * ColorStates.createColorStateList(Color.BLACK, Color.GREEN)
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        // ColorStateList uses the colour of the first state set that matches; the empty set
        // matches any state, so it must come last as the fallback.
        int[][] states = {SELECTED_STATE, EMPTY_STATE};
        int[] colors = {selectedColor, normalColor};
        return new ColorStateList(states, colors);
    }


}
