/*
 * Maps one row of the area table onto four string columns through the ORM annotations, with
 * getters, setters and a readable toString.
 */
package com.elladex.zgklt.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

import java.io.Serializable;

//使用注解写Model
@Table(name = "area")
public class Area implements Serializable {
    @Column(name = "prid")
    public String prid;

    @Column(name = "pid")
    public String pid;

    @Column(name = "prname")
    public String prname;

    @Column(name = "prstate")
    public String prstate;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrname() {
        return prname;
    }

    public void setPrname(String prname) {
        this.prname = prname;
    }

    public String getPrstate() {
        return prstate;
    }

    public void setPrstate(String prstate) {
        this.prstate = prstate;
    }

    /**
     * Prints all four columns, useful in logs when checking rows loaded from the table.
     */
    @Override
    public String toString() {
        return "Area [prid=" + prid + ", pid=" + pid + ", prname=" + prname + ", prstate=" + prstate + "]";
    }

}
