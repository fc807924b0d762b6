/*
 * Holds one book record as private fields, each with a getter and setter pair, plus two nested
 * entity types for statistics parameters and an extension record. No method does more than read or
 * write its own field, so the class applies no validation or defaults beyond Java's own. Both
 * nested types, like the outer class, extend BaseEntity.
 */
package com.qq.reader.common.json.gsonbean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class BookBean extends BaseEntity {

    /**
     * Like every int field here, this is 0 until set, so a 0 cannot be told apart from a value
     * that was never supplied.
     */
    private int bid;
    private String title;
    private String author;
    private String categoryName;
    private String intro;
    private int lastChapter;
    private int finished;
    private int exquisite;
    private int form;
    private int updateTime;
    private int totalWords;
    /**
     * This is the only floating-point field. It is 0.0 when never set, which looks the same as a
     * real score of zero.
     */
    private double bookScore;
    private String catel2name;
    private String catel3name;
    private int price;
    private int unitprice;
    private String cpushName;
    /**
     * This is null until set, and getStat_params returns whatever was stored. Callers must check
     * for null before reading alg, data_type or origin.
     */
    private StatParamsEntity stat_params;
    /**
     * Also null until set, so getExt().getRead_percent() throws NullPointerException on a bean
     * that has no extension record.
     */
    private ExtEntity ext;

    public ExtEntity getExt() {
        return ext;
    }

    public void setExt(ExtEntity ext) {
        this.ext = ext;
    }

    public double getBookScore() {
        return bookScore;
    }

    public void setBookScore(double score) {
        this.bookScore = score;
    }

    public String getCatel3name() {
        return catel3name;
    }

    public void setCatel3name(String catel3name) {
        this.catel3name = catel3name;
    }

    public int getTotalWords() {
        return totalWords;
    }

    public void setTotalWords(int totalWords) {
        this.totalWords = totalWords;
    }

    public StatParamsEntity getStat_params() {
        return stat_params;
    }

    public void setStat_params(StatParamsEntity stat_params) {
        this.stat_params = stat_params;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCpushName() {
        return cpushName;
    }

    public void setCpushName(String cpushName) {
        this.cpushName = cpushName;
    }

    public int getExquisite() {
        return exquisite;
    }

    public void setExquisite(int exquisite) {
        this.exquisite = exquisite;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(int unitprice) {
        this.unitprice = unitprice;
    }

    public String getCatel2name() {
        return catel2name;
    }

    public void setCatel2name(String catel2name) {
        this.catel2name = catel2name;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    /**
     * This is an inner class, not a static one, so each instance holds a reference to an enclosing
     * BookBean. It can only be created through one, as in book.new StatParamsEntity().
     */
    public class StatParamsEntity extends BaseEntity {
        private String alg;
        private int data_type;
        private int origin;

        public String getAlg() {
            return alg;
        }

        public void setAlg(String alg) {
            this.alg = alg;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public int getOrigin() {
            return origin;
        }

        public void setOrigin(int origin) {
            this.origin = origin;
        }
    }

    /**
     * Also an inner class, so the same enclosing-instance rule as StatParamsEntity applies:
     * book.new ExtEntity().
     */
    public class ExtEntity extends BaseEntity {
        /**
         * This is stored as text, so any numeric use of it needs the caller to parse it and to
         * handle non-numeric or null values.
         */
        private String read_percent;
        public void setRead_percent(String read_percent) {
            this.read_percent = read_percent;
        }
        public String getRead_percent() {
            return read_percent;
        }
    }

}
