/*
 * Holds only two enums and no state or methods; chart code picks a page's span from STYLE and its
 * emptiness from STATUS.
 */
package com.valredor.yundimember.activity.myhealth;

/**
 * The kinds shared by the measurement charts (glucose, pressure, weight): the span one chart page
 * shows and whether the page has readings.
 */
public class MyUserChartConfig {
	/** One chart page shows a week or a month. */
	public enum STYLE {
		WEEK, MONTH
	}

	/** EMPTY: the page has no readings; OTHERS: it has. */
	public enum STATUS {
		EMPTY, OTHERS
	}
}
