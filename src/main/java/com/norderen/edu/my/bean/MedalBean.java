/*
 * Wraps a medal response in three levels: the bean holds one DataEntity, which holds a list of
 * MedalTypeListEntity records. Reaching a single medal means calling getData, then
 * getMedalTypeList, then indexing the list. Each step returns null if its setter was never called.
 * Every member is a plain accessor.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

public class MedalBean extends BaseBean {

    /**
     * Unlike the list-valued data in ClassRceiced and MyClassBean, data here is a single object,
     * and the list sits one level down.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<MedalTypeListEntity> medalTypeList;

        public void setMedalTypeList(List<MedalTypeListEntity> medalTypeList) {
            this.medalTypeList = medalTypeList;
        }

        public List<MedalTypeListEntity> getMedalTypeList() {
            return medalTypeList;
        }

        public static class MedalTypeListEntity {

            /**
             * hasScore, medalType and status are plain ints with no range checks, and each reads
             * as 0 when unset.
             */
            private int hasScore;
            private int id;
            /**
             * medalHasImg and medalImg are separate Strings, so a record can carry two image
             * values. The accessors return whichever is stored, with no fallback from one to the
             * other.
             */
            private String medalHasImg;
            private int medalId;
            private String medalImg;
            private String medalName;
            private int medalType;
            private int status;

            public void setHasScore(int hasScore) {
                this.hasScore = hasScore;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMedalHasImg(String medalHasImg) {
                this.medalHasImg = medalHasImg;
            }

            public void setMedalId(int medalId) {
                this.medalId = medalId;
            }

            public void setMedalImg(String medalImg) {
                this.medalImg = medalImg;
            }

            public void setMedalName(String medalName) {
                this.medalName = medalName;
            }

            public void setMedalType(int medalType) {
                this.medalType = medalType;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getHasScore() {
                return hasScore;
            }

            public int getId() {
                return id;
            }

            public String getMedalHasImg() {
                return medalHasImg;
            }

            public int getMedalId() {
                return medalId;
            }

            public String getMedalImg() {
                return medalImg;
            }

            public String getMedalName() {
                return medalName;
            }

            public int getMedalType() {
                return medalType;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
