/*
 * Carries a paged list of notices: a status flag, a message, a page count and a list of DataEntity
 * rows, each row a flat set of string fields with getters and setters. Nothing here computes or
 * checks a value, and every accessor reads or writes one field directly. DataEntity is an inner,
 * non-static class, so a row object can only be created through an enclosing NoticeList instance.
 */
package com.talmetix.school.demain;

import java.util.List;

/**
 * 包含消息类型、标题、发布时间
 * 所有参数所代表的含义：
 * fchrAuthor：学校的名称
 * NewsContent/fchrContent： 消息类型明细信息
 * fchrFile：附件地址
 * fchrIntro：通知内容
 * fchrTitle： 通知标题
 * fdtmAddDate：信息发布时间日期
 * fintAppNoticeID：信息唯一标示
 * fintMessageTypeID：消息类型ID
 */
public class NoticeList {

    /**
     * Stays null until setData is called, and setData keeps the given list itself, so later
     * changes to that list show through getData.
     */
    private List<DataEntity> Data;
    private int Flag;
    private String Msg;
    /**
     * Held as a String while Flag is an int, so a caller wanting a number must parse it and handle
     * null or non-numeric text.
     */
    private  String PageCount;

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }
    public void setFlag(int Flag) {
        this.Flag = Flag;
    }
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public int getFlag() {
        return Flag;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Being an inner class, each DataEntity holds a hidden reference to the NoticeList that
     * created it.
     */
    public class DataEntity {

        /**
         * These three capitalised fields sit beside similarly named fchr fields, but no code here
         * links them, so setting one leaves the other unchanged.
         */
        private String NewsContent;
        private String NewsTitle;
        private String AddNewsDate;

        private String fchrAuthor;
        private String fchrContent;

        /**
         * Day and month are stored apart from fdtmAddDate and are never derived from it here, so
         * all three must be set together to stay consistent.
         */
        private String fchrDay;
        private String fchrMonth;
        private String fdtmAddDate;

        private String fchrTitle;
        private String fchrLink;

        private String fchrIntro;
        private String fchrFile;
        private String fchrPhotoPath;

        /**
         * Both IDs are strings, so comparing them needs equals rather than ==.
         */
        private String fintMessageTypeID;
        private String fintAppNoticeID;

        public String getFchrMonth() {
            return fchrMonth;
        }

        public void setFchrMonth(String fchrMonth) {
            this.fchrMonth = fchrMonth;
        }

        public String getFchrDay() {
            return fchrDay;
        }

        public void setFchrDay(String fchrDay) {
            this.fchrDay = fchrDay;
        }

        public String getNewsTitle() {
            return NewsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            NewsTitle = newsTitle;
        }

        public String getAddNewsDate() {
            return AddNewsDate;
        }

        public void setAddNewsDate(String addNewsDate) {
            AddNewsDate = addNewsDate;
        }

        public String getFchrContent() {
            return fchrContent;
        }

        public void setFchrContent(String fchrContent) {
            this.fchrContent = fchrContent;
        }

        public String getFintMessageTypeID() {
            return fintMessageTypeID;
        }

        public void setFintMessageTypeID(String fintMessageTypeID) {
            this.fintMessageTypeID = fintMessageTypeID;
        }

        public String getFchrPhotoPath() {
            return fchrPhotoPath;
        }

        public void setFchrPhotoPath(String fchrPhotoPath) {
            this.fchrPhotoPath = fchrPhotoPath;
        }

        public String getFchrFile() {
            return fchrFile;
        }

        public void setFchrFile(String fchrFile) {
            this.fchrFile = fchrFile;
        }

        public String getNewsContent() {
            return NewsContent;
        }

        public void setNewsContent(String newsContent) {
            NewsContent = newsContent;
        }

        public String getFchrTitle() {
            return fchrTitle;
        }

        public void setFchrTitle(String fchrTitle) {
            this.fchrTitle = fchrTitle;
        }

        public String getFchrAuthor() {
            return fchrAuthor;
        }

        public void setFchrAuthor(String fchrAuthor) {
            this.fchrAuthor = fchrAuthor;
        }

        public String getFchrIntro() {
            return fchrIntro;
        }

        public void setFchrIntro(String fchrIntro) {
            this.fchrIntro = fchrIntro;
        }

        public String getFintAppNoticeID() {
            return fintAppNoticeID;
        }

        public void setFintAppNoticeID(String fintAppNoticeID) {
            this.fintAppNoticeID = fintAppNoticeID;
        }

        public String getFdtmAddDate() {
            return fdtmAddDate;
        }

        public void setFdtmAddDate(String fdtmAddDate) {
            this.fdtmAddDate = fdtmAddDate;
        }

        public String getFchrLink() {
            return fchrLink;
        }

        public void setFchrLink(String fchrLink) {
            this.fchrLink = fchrLink;
        }
    }
}
