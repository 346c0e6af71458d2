/*
 * Maps one row of the tepaper table for the ORM. The question, content, option, answer and
 * analysis columns carry the same names as in ErrExampaper. It drops that class's id key, type and
 * state columns and tracking counters, and adds teid, teno and tequery. No field has @Id, so this
 * mapping declares no primary key. TempTePaper extends it to store the same columns in a second
 * table.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "tepaper")
public class TePaper implements Serializable {

    @Column(name = "teid")
    public String teid;

    /**
     * Shares the tid column name with ErrExampaper, which lets rows of both tables be matched on
     * it.
     */
    @Column(name = "tid")
    public String tid;

    @Column(name = "teno")
    public String teno;

    /**
     * Column present only in this table and not in the ErrExampaper mapping.
     */
    @Column(name = "tequery")
    public String tequery;

    /**
     * From this column on, every name matches ErrExampaper, so copying between the two classes can
     * go field by field.
     */
    @Column(name = "ebquestion")
    public String ebquestion;

    @Column(name = "esquestion")
    public String esquestion;

    @Column(name = "etextcontent")
    public String etextcontent;

    @Column(name = "epiccontent")
    public String epiccontent;

    /**
     * Text options A to D in separate columns, as in ErrExampaper.
     */
    @Column(name = "etextoptiona")
    public String etextoptiona;

    @Column(name = "etextoptionb")
    public String etextoptionb;

    @Column(name = "etextoptionc")
    public String etextoptionc;

    @Column(name = "etextoptiond")
    public String etextoptiond;

    /**
     * Picture options A to D, each paired with the text option of the same letter.
     */
    @Column(name = "epicoptiona")
    public String epicoptiona;

    @Column(name = "epicoptionb")
    public String epicoptionb;

    @Column(name = "epicoptionc")
    public String epicoptionc;

    @Column(name = "epicoptiond")
    public String epicoptiond;

    /**
     * A plain string, and nothing here checks it against the options.
     */
    @Column(name = "eanswer")
    public String eanswer;

    /**
     * The text and pic analysis columns follow the same pairing as content and options.
     */
    @Column(name = "etextanalysis")
    public String etextanalysis;

    @Column(name = "epicanalysis")
    public String epicanalysis;

    public String getTeid() {
        return teid;
    }

    public void setTeid(String teid) {
        this.teid = teid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTeno() {
        return teno;
    }

    public void setTeno(String teno) {
        this.teno = teno;
    }

    public String getTequery() {
        return tequery;
    }

    public void setTequery(String tequery) {
        this.tequery = tequery;
    }

    public String getEbquestion() {
        return ebquestion;
    }

    public void setEbquestion(String ebquestion) {
        this.ebquestion = ebquestion;
    }

    public String getEsquestion() {
        return esquestion;
    }

    public void setEsquestion(String esquestion) {
        this.esquestion = esquestion;
    }

    public String getEtextcontent() {
        return etextcontent;
    }

    public void setEtextcontent(String etextcontent) {
        this.etextcontent = etextcontent;
    }

    public String getEpiccontent() {
        return epiccontent;
    }

    public void setEpiccontent(String epiccontent) {
        this.epiccontent = epiccontent;
    }

    public String getEtextoptiona() {
        return etextoptiona;
    }

    public void setEtextoptiona(String etextoptiona) {
        this.etextoptiona = etextoptiona;
    }

    public String getEtextoptionb() {
        return etextoptionb;
    }

    public void setEtextoptionb(String etextoptionb) {
        this.etextoptionb = etextoptionb;
    }

    public String getEtextoptionc() {
        return etextoptionc;
    }

    public void setEtextoptionc(String etextoptionc) {
        this.etextoptionc = etextoptionc;
    }

    public String getEtextoptiond() {
        return etextoptiond;
    }

    public void setEtextoptiond(String etextoptiond) {
        this.etextoptiond = etextoptiond;
    }

    public String getEpicoptiona() {
        return epicoptiona;
    }

    public void setEpicoptiona(String epicoptiona) {
        this.epicoptiona = epicoptiona;
    }

    public String getEpicoptionb() {
        return epicoptionb;
    }

    public void setEpicoptionb(String epicoptionb) {
        this.epicoptionb = epicoptionb;
    }

    public String getEpicoptionc() {
        return epicoptionc;
    }

    public void setEpicoptionc(String epicoptionc) {
        this.epicoptionc = epicoptionc;
    }

    public String getEpicoptiond() {
        return epicoptiond;
    }

    public void setEpicoptiond(String epicoptiond) {
        this.epicoptiond = epicoptiond;
    }

    public String getEanswer() {
        return eanswer;
    }

    public void setEanswer(String eanswer) {
        this.eanswer = eanswer;
    }

    public String getEtextanalysis() {
        return etextanalysis;
    }

    public void setEtextanalysis(String etextanalysis) {
        this.etextanalysis = etextanalysis;
    }

    public String getEpicanalysis() {
        return epicanalysis;
    }

    public void setEpicanalysis(String epicanalysis) {
        this.epicanalysis = epicanalysis;
    }

    /**
     * Prints all nineteen columns, so it also serves for any TempTePaper, which adds none.
     */
    @Override
    public String toString() {
        return "TePaper [teid=" + teid + ", tid=" + tid + ", teno=" + teno + ", tequery=" + tequery + ", ebquestion=" + ebquestion + ", esquestion=" + esquestion + ", etextcontent="
                + etextcontent + ", epiccontent=" + epiccontent + ", etextoptiona=" + etextoptiona + ", etextoptionb=" + etextoptionb + ", etextoptionc=" + etextoptionc + ", etextoptiond="
                + etextoptiond + ", epicoptiona=" + epicoptiona + ", epicoptionb=" + epicoptionb + ", epicoptionc=" + epicoptionc + ", epicoptiond=" + epicoptiond + ", eanswer=" + eanswer
                + ", etextanalysis=" + etextanalysis + ", epicanalysis=" + epicanalysis + "]";
    }
}
