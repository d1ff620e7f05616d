/*
 * Adjusts a card's corner radius and content padding through a delegate, and holds int tables of
 * attribute ids for many custom views. setRadius reads the delegate's current flags and writes the
 * radius and flags into the RoundRectDrawable it gets from getCardBackground. It then computes
 * padding from getRadius and getMaxRadius, so those reads see the values just stored. The class
 * has no instance fields, so all state lives in the delegate's background drawable. The attribute
 * tables are constants with no link to the radius logic.
 */
package cardview;

import androidx.cardview.widget.CardView;

import com.privonex.health.hp.R;

import cardsupport.CardBackgroundHolder;
import cardsupport.CardViewHelper;

/**
 * Card view helper backed by a rounded rect background, plus the styleable attribute sets.
 */
public final class CardViewImpl implements CardViewHelper {
	
	/**
	 * Casts the delegate to CardView.a and its field a to RoundRectDrawable. A delegate of another
	 * type, or a background of another class, throws ClassCastException here. setRadius, getRadius
	 * and getMaxRadius all go through this cast.
	 */
	public RoundRectDrawable getCardBackground(CardViewDelegate cardView) {
		return (RoundRectDrawable) ((CardView.a) cardView).a;
	}
	
	/**
	 * Pushes the radius and two flags into the background, then sets padding on the delegate. The
	 * padding is zero on every side without compat padding. Otherwise it is ceiling-rounded
	 * CardMath values, with the horizontal value on left and right and the vertical value on top
	 * and bottom.
	 */
	public void setRadius(CardViewDelegate cardView, float radius) {
		RoundRectDrawable background = getCardBackground(cardView);
		CardView.a cardViewA = (CardView.a) cardView;
		// Both flags are read fresh on every call, so a change to either one is picked up here
		// even when the radius is unchanged.
		boolean useCompatPadding = cardViewA.this$0.getUseCompatPadding();
		boolean preventCornerOverlap = cardViewA.a();
		// Rebuilds only when something differs. For example, a second call with 8f and the same
		// flags changes nothing, while toggling compat padding at the same radius still rebuilds.
		if (radius != background.radius
				|| background.useCompatPadding != useCompatPadding
				|| background.preventCornerOverlap != preventCornerOverlap) {
			background.radius = radius;
			background.useCompatPadding = useCompatPadding;
			background.preventCornerOverlap = preventCornerOverlap;
			// The fields are written before updateBounds so that it sees the new radius and flags;
			// invalidateSelf then asks the drawable's callback to redraw.
			background.updateBounds(null);
			background.invalidateSelf();
		}
		// Shadow padding is only applied when compat padding is in use
		if (!((CardView.a) cardView).this$0.getUseCompatPadding()) {
			((CardView.a) cardView).b(0, 0, 0, 0);
		} else {
			// Read back after the update above, so radius2 holds the radius just compared or
			// stored. maxRadius is whatever the background already holds, because nothing here
			// writes it.
			float radius2 = getRadius(cardView);
			float maxRadius = getMaxRadius(cardView);
			// Math.ceil rounds up before the int cast, so 4.2 becomes 5 while 4.0 stays 4. The
			// boolean from a() goes through as the third argument of both CardMath calls.
			int hPadding = (int) Math.ceil(CardMath.horizontalPadding(radius2, maxRadius, ((CardView.a) cardView).a()));
			int vPadding = (int) Math.ceil(CardMath.verticalPadding(radius2, maxRadius, ((CardView.a) cardView).a()));
			((CardView.a) cardView).b(hPadding, vPadding, hPadding, vPadding);
		}
	}
	
		/**
		 * Plain read of the background's radius; after setRadius it reflects the last value stored
		 * there.
		 */
		public float getRadius(CardViewDelegate cardView) {
		return getCardBackground(cardView).radius;
	}

	/**
	 * No method in this class sets maxRadius, so this returns whatever the drawable was given
	 * elsewhere.
	 */
	public float getMaxRadius(CardViewDelegate cardView) {
		return getCardBackground(cardView).maxRadius;
	}

	/**
	 * Each call returns a new CardBackgroundHolder typed only as Object, so callers must cast it
	 * themselves.
	 */
	@Override
	public Object createBackground() {
		return new CardBackgroundHolder<>();
	}
	/**
	 * If a table is passed to obtainStyledAttributes, the returned TypedArray is indexed by
	 * position in that table. Here index 0 is text_hint and index 1 is text_string, and inserting
	 * or reordering entries shifts every later index.
	 */
	public static final int [] TEXT_ATTRS = {
	    R.attr.text_hint,
	    R.attr.text_string
	};
	/**
	 * Counting bb_activeTabAlpha as index 0, bb_tabXmlResource is index 7; code that hard-codes
	 * indexes must follow this order.
	 */
	public static final int [] BOTTOM_BAR_ATTRS = {
	    R.attr.bb_activeTabAlpha,
	    R.attr.bb_activeTabColor,
	    R.attr.bb_badgeBackgroundColor,
	    R.attr.bb_behavior,
	    R.attr.bb_inActiveTabAlpha,
	    R.attr.bb_inActiveTabColor,
	    R.attr.bb_showShadow,
	    R.attr.bb_tabXmlResource,
	    R.attr.bb_tabletMode,
	    R.attr.bb_titleTextAppearance,
	    R.attr.bb_titleTypeFace
	};
	public static final int [] LOADING_IMAGE_ATTRS = {
	    R.attr.error_image,
	    R.attr.loadin_image
	};
	public static final int [] UPLOAD_ATTRS = {
	    R.attr.hint_,
	    R.attr.icon,
	    R.attr.isPicOnly,
	    R.attr.isSmall,
	    R.attr.label,
	    R.attr.maxFiles,
	    R.attr.title
	};
	public static final int [] CHECKBOX_ATTRS = {
	    R.attr.checkbox_checked_color,
	    R.attr.checkbox_color
	};
	public static final int [] CIRCLE_ICON_ATTRS = {
	    R.attr.circle_color,
	    R.attr.circle_icon,
	    R.attr.circle_shadow_color,
	    R.attr.circle_shadow_offset_x,
	    R.attr.circle_shadow_offset_y,
	    R.attr.circle_shadow_radius
	};
	public static final int [] BORDER_ATTRS = {
	    R.attr.border_color,
	    R.attr.border_overlay,
	    R.attr.border_width
	};
	/**
	 * Framework attributes from android.R.attr come before the app's own ids here and in the other
	 * mixed tables. So orientation is index 0, background is 1, and centered starts the app
	 * entries at 2.
	 */
	public static final int [] PAGE_INDICATOR_ATTRS = {
	    android.R.attr.orientation,
	    android.R.attr.background,
	    R.attr.centered,
	    R.attr.fillColor,
	    R.attr.pageColor,
	    R.attr.radius,
	    R.attr.snap,
	    R.attr.strokWidth,
	    R.attr.strokeColor
	};
	public static final int [] CIRCULAR_PROGRESS_ATTRS = {
	    R.attr.circular_progress_border_width,
	    R.attr.circular_progress_color,
	    R.attr.circular_progress_duration,
	    R.attr.circular_progress_indeterminate,
	    R.attr.circular_progress_max,
	    R.attr.circular_progress_size
	};
	public static final int [] DDV_TEXT_ATTRS = {
	    R.attr.ddv_textSize,
	    R.attr.ddv_textinfo
	};
	public static final int [] DONUT_ATTRS = {
	    R.attr.donut_background_color,
	    R.attr.donut_circle_starting_degree,
	    R.attr.donut_finished_color,
	    R.attr.donut_finished_color_set,
	    R.attr.donut_finished_stroke_width,
	    R.attr.donut_inner_bottom_text,
	    R.attr.donut_inner_bottom_text_color,
	    R.attr.donut_inner_bottom_text_size,
	    R.attr.donut_inner_drawable,
	    R.attr.donut_max,
	    R.attr.donut_prefix_text,
	    R.attr.donut_progress,
	    R.attr.donut_show_text,
	    R.attr.donut_suffix_text,
	    R.attr.donut_text,
	    R.attr.donut_text_color,
	    R.attr.donut_text_size,
	    R.attr.donut_unfinished_color,
	    R.attr.donut_unfinished_stroke_width
	};
	/**
	 * ddv_text_info and ddv_text_size are different attribute names from ddv_textinfo and
	 * ddv_textSize in DDV_TEXT_ATTRS, so the two tables share no ids.
	 */
	public static final int [] DROP_DOWN_ATTRS = {
	    R.attr.ddv_text_info,
	    R.attr.ddv_text_size,
	    R.attr.drop_arrow_color,
	    R.attr.drop_line_color,
	    R.attr.drop_text_color,
	    R.attr.line_visible,
	    R.attr.popup_window_width
	};
	public static final int [] GRID_COLOR_ATTRS = {
	    R.attr.largeGridColor,
	    R.attr.smallGridColor
	};
	/**
	 * enabled sits at index 0 ahead of the app attributes, putting fabSize at index 7. Both
	 * fabSize and fab_size appear, each with its own index.
	 */
	public static final int [] FAB_ATTRS = {
	    android.R.attr.enabled,
	    R.attr.backgroundTint,
	    R.attr.backgroundTintMode,
	    R.attr.borderWidth,
	    R.attr.elevation,
	    R.attr.ensureMinTouchTargetSize,
	    R.attr.fabCustomSize,
	    R.attr.fabSize,
	    R.attr.fab_colorDisabled,
	    R.attr.fab_colorNormal,
	    R.attr.fab_colorPressed,
	    R.attr.fab_colorRipple,
	    R.attr.fab_elevationCompat,
	    R.attr.fab_hideAnimation,
	    R.attr.fab_icon,
	    R.attr.fab_label,
	    R.attr.fab_progress,
	    R.attr.fab_progress_backgroundColor,
	    R.attr.fab_progress_color,
	    R.attr.fab_progress_icon_size,
	    R.attr.fab_progress_indeterminate,
	    R.attr.fab_progress_max,
	    R.attr.fab_progress_showBackground,
	    R.attr.fab_shadowColor,
	    R.attr.fab_shadowRadius,
	    R.attr.fab_shadowXOffset,
	    R.attr.fab_shadowYOffset,
	    R.attr.fab_showAnimation,
	    R.attr.fab_showShadow,
	    R.attr.fab_size,
	    R.attr.hideMotionSpec,
	    R.attr.hoveredFocusedTranslationZ,
	    R.attr.maxImageSize,
	    R.attr.pressedTranslationZ,
	    R.attr.rippleColor,
	    R.attr.shapeAppearance,
	    R.attr.shapeAppearanceOverlay,
	    R.attr.showMotionSpec,
	    R.attr.useCompatPadding
	};
	public static final int [] MENU_ATTRS = {
	    R.attr.menu_animationDelayPerItem,
	    R.attr.menu_backgroundColor,
	    R.attr.menu_buttonSpacing,
	    R.attr.menu_buttonToggleAnimation,
	    R.attr.menu_colorNormal,
	    R.attr.menu_colorPressed,
	    R.attr.menu_colorRipple,
	    R.attr.menu_fab_hide_animation,
	    R.attr.menu_fab_label,
	    R.attr.menu_fab_should_rotate,
	    R.attr.menu_fab_show_animation,
	    R.attr.menu_fab_size,
	    R.attr.menu_icon,
	    R.attr.menu_labels_colorNormal,
	    R.attr.menu_labels_colorPressed,
	    R.attr.menu_labels_colorRipple,
	    R.attr.menu_labels_cornerRadius,
	    R.attr.menu_labels_customFont,
	    R.attr.menu_labels_ellipsize,
	    R.attr.menu_labels_hideAnimation,
	    R.attr.menu_labels_margin,
	    R.attr.menu_labels_maxLines,
	    R.attr.menu_labels_padding,
	    R.attr.menu_labels_paddingBottom,
	    R.attr.menu_labels_paddingLeft,
	    R.attr.menu_labels_paddingRight,
	    R.attr.menu_labels_paddingTop,
	    R.attr.menu_labels_position,
	    R.attr.menu_labels_showAnimation,
	    R.attr.menu_labels_showShadow,
	    R.attr.menu_labels_singleLine,
	    R.attr.menu_labels_style,
	    R.attr.menu_labels_textColor,
	    R.attr.menu_labels_textSize,
	    R.attr.menu_openDirection,
	    R.attr.menu_shadowColor,
	    R.attr.menu_shadowRadius,
	    R.attr.menu_shadowXOffset,
	    R.attr.menu_shadowYOffset,
	    R.attr.menu_showShadow
	};
	public static final int [] FLOATING_EDIT_TEXT_ATTRS = {
	    R.attr.floating_edit_text_color,
	    R.attr.floating_edit_text_error_color,
	    R.attr.floating_edit_text_highlighted_color,
	    R.attr.floating_edit_text_hint_scale,
	    R.attr.floating_edit_text_underline_height,
	    R.attr.floating_edit_text_underline_highlighted_height
	};
	public static final int [] FLOAT_TEXT_ATTRS = {
	    R.attr.float_counter_enabled,
	    R.attr.float_counter_max,
	    R.attr.float_info_text_size_float,
	    R.attr.float_requestFocus,
	    R.attr.float_text_gravity,
	    R.attr.float_text_input_type,
	    R.attr.float_text_size_float,
	    R.attr.float_textinfo,
	    R.attr.hint,
	    R.attr.text_padding_right
	};
	/**
	 * The three framework attributes take indexes 0 to 2, so dividerWidth, the only app attribute,
	 * is index 3.
	 */
	public static final int [] DIVIDER_ATTRS = {
	    android.R.attr.fadingEdgeLength,
	    android.R.attr.divider,
	    android.R.attr.requiresFadingEdge,
	    R.attr.dividerWidth
	};
	public static final int [] LINE_DROPDOWN_ATTRS = {
	    R.attr.line_dropdown_counter_enabled,
	    R.attr.line_dropdown_counter_max,
	    R.attr.line_dropdown_hint_text,
	    R.attr.line_dropdown_iconvalue,
	    R.attr.line_dropdown_iconvalue_image,
	    R.attr.line_dropdown_iconvalue_visible,
	    R.attr.line_dropdown_info_text_size_float,
	    R.attr.line_dropdown_padding_right,
	    R.attr.line_dropdown_requestFocus,
	    R.attr.line_dropdown_starticon,
	    R.attr.line_dropdown_text_gravity,
	    R.attr.line_dropdown_text_info,
	    R.attr.line_dropdown_text_input_type,
	    R.attr.line_dropdown_text_size_float
	};
	public static final int [] LINE_EDIT_ATTRS = {
	    R.attr.line_counter_enabled,
	    R.attr.line_counter_max,
	    R.attr.line_endicon,
	    R.attr.line_endicontint,
	    R.attr.line_hint_text,
	    R.attr.line_iconvalue,
	    R.attr.line_iconvalue_image,
	    R.attr.line_iconvalue_visible,
	    R.attr.line_info_text_size_float,
	    R.attr.line_padding_right,
	    R.attr.line_requestFocus,
	    R.attr.line_starticon,
	    R.attr.line_text_gravity,
	    R.attr.line_text_info,
	    R.attr.line_text_input_type,
	    R.attr.line_text_size_float
	};
	public static final int [] LINEAR_PROGRESS_ATTRS = {
	    R.attr.linear_progress_color,
	    R.attr.linear_progress_duration,
	    R.attr.linear_progress_line_width,
	    R.attr.linear_progress_max
	};
	/**
	 * COUNTER_INPUT_ATTRS below is this table without clearButtonDisabled, so the shared
	 * attributes sit at different indexes. For example, counterEnabled is index 2 here but 1
	 * there, so a reader must use indexes from the table it actually passed.
	 */
	public static final int [] CLEARABLE_INPUT_ATTRS = {
	    android.R.attr.inputType,
	    R.attr.clearButtonDisabled,
	    R.attr.counterEnabled,
	    R.attr.counterMaxLength,
	    R.attr.helperText,
	    R.attr.hintText
	};
	public static final int [] COUNTER_INPUT_ATTRS = {
	    android.R.attr.inputType,
	    R.attr.counterEnabled,
	    R.attr.counterMaxLength,
	    R.attr.helperText,
	    R.attr.hintText
	};
	public static final int [] MATERIAL_SPINNER_ATTRS = {
	    R.attr.ms_arrow_tint,
	    R.attr.ms_background_color,
	    R.attr.ms_background_selector,
	    R.attr.ms_dropdown_height,
	    R.attr.ms_dropdown_max_height,
	    R.attr.ms_hide_arrow,
	    R.attr.ms_hint,
	    R.attr.ms_hint_color,
	    R.attr.ms_padding_bottom,
	    R.attr.ms_padding_left,
	    R.attr.ms_padding_right,
	    R.attr.ms_padding_top,
	    R.attr.ms_popup_padding_bottom,
	    R.attr.ms_popup_padding_left,
	    R.attr.ms_popup_padding_right,
	    R.attr.ms_popup_padding_top,
	    R.attr.ms_text_color
	};
	public static final int [] PAPER_ATTRS = {
	    R.attr.paper_color,
	    R.attr.paper_corner_radius,
	    R.attr.paper_font,
	    R.attr.paper_shadow_color,
	    R.attr.paper_shadow_offset_x,
	    R.attr.paper_shadow_offset_y,
	    R.attr.paper_shadow_radius,
	    R.attr.paper_text,
	    R.attr.paper_text_color,
	    R.attr.paper_text_size
	};
	public static final int [] RADIO_ATTRS = {
	    R.attr.radio_checked_color,
	    R.attr.radio_color,
	    R.attr.radio_text
	};
	public static final int [] RADIO_TEXT_ATTRS = {
	    R.attr.radio_custom_text,
	    R.attr.singleLine
	};
	public static final int [] RIPPLE_TEXT_ATTRS = {
	    R.attr.bg_color,
	    R.attr.bg_src,
	    R.attr.ripple_shape,
	    R.attr.text,
	    R.attr.text_color,
	    R.attr.text_size
	};
	/**
	 * A single-entry table works the same way; its only attribute is index 0.
	 */
	public static final int [] VALUE_COLOR_ATTRS = {
	    R.attr.value_max_single_color
	};
	public static final int [] VALUE_RANGE_ATTRS = {
	    R.attr.value_max,
	    R.attr.value_min
	};
	public static final int [] VIEW_TEXT_COLOR_ATTRS = {
	    R.attr.view_text_color
	};
	public static final int [] INFO_TEXT_ATTRS = {
	    R.attr.info_text_size_sqr,
	    R.attr.maxCharacterLength,
	    R.attr.text_size_sqr,
	    R.attr.textinfo
	};
	public static final int [] FONT_ATTRS = {
	    R.attr.font_style
	};
	public static final int [] VERTICAL_DIVIDER_ATTRS = {
	    R.attr.divider_vertical_list
	};
	public static final int [] VIEW_DRAWABLE_ATTRS = {
	    R.attr.hide_drawable,
	    R.attr.hide_text,
	    R.attr.img_gravity,
	    R.attr.text_gravity,
	    R.attr.view_drawable,
	    R.attr.view_text,
	    R.attr.view_text_size
	};
	public static final int [] SCROLLABLE_ATTRS = {
	    R.attr.scrollable
	};
	/**
	 * Counting dayNameLength as index 0, numOfPages is index 5 and weekTextSize is the last, at
	 * index 10.
	 */
	public static final int [] CALENDAR_ATTRS = {
	    R.attr.dayNameLength,
	    R.attr.daysBackgroundColor,
	    R.attr.daysTextColor,
	    R.attr.daysTextSize,
	    R.attr.hideNames,
	    R.attr.numOfPages,
	    R.attr.selectedBgColor,
	    R.attr.todaysDateBgColor,
	    R.attr.weekBackgroundColor,
	    R.attr.weekTextColor,
	    R.attr.weekTextSize
	};

	/**
	 * Three separate instances of a class with no fields. Any of them gives the same result for
	 * the same delegate, because everything read or written lives on the delegate's background.
	 */
	public static final CardViewImpl DEFAULT_INSTANCE = new CardViewImpl();
	public static final CardViewImpl SECONDARY_INSTANCE = new CardViewImpl();
	public static final CardViewImpl TERTIARY_INSTANCE = new CardViewImpl();

}
