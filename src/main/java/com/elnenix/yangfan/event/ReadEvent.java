/*
 * Mutable holder for a periodical id and an article id, readable and writable through getters and
 * setters.
 */
package com.elnenix.yangfan.event;

/**
 * describe: 阅览事件
 *
 */

public class ReadEvent {

    /**
     * Leaves both ids at their empty-string defaults, so getters return "" rather than null until
     * a setter runs.
     */
    public ReadEvent() {
    }

    /**
     * Passing null here replaces the empty-string defaults with null.
     */
    public ReadEvent(String perId, String artId) {
        periodicalId = perId;
        articleId = artId;
    }

    private String periodicalId = "";   //期刊id
    private String articleId = "";      //文章id

    public String getPeriodicalId() {
        return periodicalId;
    }

    public void setPeriodicalId(String periodicalId) {
        this.periodicalId = periodicalId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }


}
