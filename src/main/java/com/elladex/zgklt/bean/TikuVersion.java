package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * Version record of one downloadable question-bank file; filetype 0, 1 or 2 picks exampaper, testpaper or tepaper.
 */
@Table(name = "tikuversion")
public class TikuVersion {

	@Column(name = "filename")
	public String filename;

	@Column(name = "maintype")
	public String maintype;

	@Column(name = "subtype")
	public String subtype;

	/**
	 * filetype is text "0", "1" or "2", the same numbers insertDBFromFile takes as daoflag.
	 */
	@Column(name = "filetype")
	public String filetype;

	@Column(name = "dno")
	public String dno;

	@Column(name = "url")
	public String url;

	public String getFilename() {
		return filename;
	}

	public String getDno() {
		return dno;
	}

	public String getUrl() {
		return url;
	}
}
