/*
 * Holds one exam question as eight string fields with getters and setters and a labelled toString.
 * The fields have no access modifier, so code in the same package can read or write them without
 * the accessors.
 */
package com.fenrebex.hreducation.bean;

/**
 * 文件描述：考试题目实体类
 */
public class ExamQuestion {

    /**
     * 说明
     */
    String shuoming;
    /**
     * 答案可选项
     */
    String daankexuanxiang;
    /**
     * 题目
     */
    String timu;
    /**
     * 试卷内题目编号
     */
    String shijuanneitimubianhao;
    /**
     * 正确答案
     */
    String zhengquedaan;
    /**
     * 科目分类
     */
    String kemufenlei;
    /**
     * 题目类型
     */
    String timuleixing;
    /**
     * 试卷名称
     */
    String shijuanmingcheng;

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getDaankexuanxiang() {
        return daankexuanxiang;
    }

    public void setDaankexuanxiang(String daankexuanxiang) {
        this.daankexuanxiang = daankexuanxiang;
    }

    public String getTimu() {
        return timu;
    }

    public void setTimu(String timu) {
        this.timu = timu;
    }

    /**
     * Returns the number as text, so comparing two of them orders by characters, e.g. "10" before
     * "9".
     */
    public String getShijuanneitimubianhao() {
        return shijuanneitimubianhao;
    }

    public void setShijuanneitimubianhao(String shijuanneitimubianhao) {
        this.shijuanneitimubianhao = shijuanneitimubianhao;
    }

    /**
     * Returned as stored. Nothing here ties it to the options in daankexuanxiang.
     */
    public String getZhengquedaan() {
        return zhengquedaan;
    }

    public void setZhengquedaan(String zhengquedaan) {
        this.zhengquedaan = zhengquedaan;
    }

    public String getKemufenlei() {
        return kemufenlei;
    }

    public void setKemufenlei(String kemufenlei) {
        this.kemufenlei = kemufenlei;
    }

    public String getTimuleixing() {
        return timuleixing;
    }

    public void setTimuleixing(String timuleixing) {
        this.timuleixing = timuleixing;
    }

    public String getShijuanmingcheng() {
        return shijuanmingcheng;
    }

    public void setShijuanmingcheng(String shijuanmingcheng) {
        this.shijuanmingcheng = shijuanmingcheng;
    }

    /**
     * Labels each value with the Chinese name from its field comment, in declaration order. Each
     * value sits in single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ExamQuestion:" + "{" +
                "说明='" + shuoming + '\'' +
                ", 答案可选项='" + daankexuanxiang + '\'' +
                ", 题目='" + timu + '\'' +
                ", 试卷内题目编号='" + shijuanneitimubianhao + '\'' +
                ", 正确答案='" + zhengquedaan + '\'' +
                ", 科目分类='" + kemufenlei + '\'' +
                ", 题目类型='" + timuleixing + '\'' +
                ", 试卷名称='" + shijuanmingcheng + '\'' +
                '}';
    }
}
