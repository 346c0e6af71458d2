/*
 * Carries a finished paper's results as two lists that are read side by side, with index i of each
 * belonging to the same section.
 */
package com.elladex.zgklt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Per-section totals and right answers of a finished paper.
 */
public class ResultTestPaper implements Serializable {

	private List<Integer> sumList;

	private List<Integer> rightList;

	/**
	 * Both lists are stored as given; they are not copied.
	 */
	public ResultTestPaper(List<Integer> sumList, List<Integer> rightList) {
		this.sumList = sumList;
		this.rightList = rightList;
	}

	public List<Integer> getSumList() {
		return sumList;
	}

	public List<Integer> getRightList() {
		return rightList;
	}
}
