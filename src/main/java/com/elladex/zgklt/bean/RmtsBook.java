/*
 * Maps one row of the rmtsbook table for the ORM. It holds an integer id key, descriptive string
 * columns, an integer sort order, a long creation time and a pdf column, with getters, setters and
 * a toString. The class is Serializable so an instance can be passed whole between components.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Id;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "rmtsbook")
public class RmtsBook implements Serializable {

    private static final boolean debug = true;
    private static final String TAG = RmtsBook.class.getSimpleName();

    @Column(name = "id")
    @Id
    public int id;

    @Column(name = "cid")
    public String cid;

    /**
     * Kept as a string like every other descriptive column, and nothing here loads or checks its
     * content.
     */
    @Column(name = "image")
    public String image;

    @Column(name = "name")
    public String name;

    @Column(name = "author")
    public String author;

    /**
     * Stored as text, so sorting or summing prices needs parsing by the caller and can fail on
     * non-numeric values.
     */
    @Column(name = "price")
    public String price;

    @Column(name = "shiyongfanwei")
    public String shiyongfanwei;

    @Column(name = "goumaiqudao")
    public String goumaiqudao;

    @Column(name = "youhui")
    public String youhui;

    @Column(name = "info")
    public String info;

    /**
     * An int column and the only numeric ordering field, so ordering by it sorts numerically
     * rather than as text.
     */
    @Column(name = "sort_order")
    public int sort_order;

    /**
     * A long defaulting to 0, and no unit is set by this class. Callers must agree on the unit
     * when writing and reading it.
     */
    @Column(name = "createtime")
    public long createtime;

    /**
     * A string column, kept last in both the mapping and the toString output.
     */
    @Column(name = "pdf")
    public String pdf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShiyongfanwei() {
        return shiyongfanwei;
    }

    public void setShiyongfanwei(String shiyongfanwei) {
        this.shiyongfanwei = shiyongfanwei;
    }

    public String getGoumaiqudao() {
        return goumaiqudao;
    }

    public void setGoumaiqudao(String goumaiqudao) {
        this.goumaiqudao = goumaiqudao;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    /**
     * Prints all thirteen columns in declaration order for logging.
     */
    @Override
    public String toString() {
        return "RmtsBook [id=" + id + ", cid=" + cid + ", image=" + image + ", name=" + name + ", author=" + author + ", price=" + price + ", shiyongfanwei=" + shiyongfanwei
                + ", goumaiqudao=" + goumaiqudao + ", youhui=" + youhui + ", info=" + info + ", sort_order=" + sort_order + ", createtime=" + createtime + ", pdf=" + pdf + "]";
    }

}
