/*
 * Holds a response whose payload is a tree of nodes: a top-level list of ResultContentBean
 * entries, each with a list of ChildBean nodes, which can nest ChildBean lists to any depth. Each
 * level has the same four scalar fields plus its child list. Every class here implements
 * Serializable, so a whole tree can be serialized as one object, as long as the list
 * implementations inside it are serializable too. The toString methods walk the same tree through
 * each list's own toString, so printing the root prints every node.
 */
package net.tordavan.app.danpin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Outer wrapper: code, msg and number sit beside the list as plain values with no checks, and
 * resultContent stays null until it is set.
 */
public class DepartmentResult implements Serializable {
    private int code;
    private String msg;
    private int number;
    /**
     * Top level of the tree; it may be null or empty, or hold entries whose child lists are null.
     */
    private List<ResultContentBean> resultContent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<ResultContentBean> getResultContent() {
        return resultContent;
    }

    public void setResultContent(List<ResultContentBean> resultContent) {
        this.resultContent = resultContent;
    }

    @Override
    public String toString() {
        return "DepartmentResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", number=" + number +
                ", resultContent=" + resultContent +
                '}';
    }

    /**
     * Root-level node. It has only the all-fields constructor, so code that builds one by hand
     * must supply every value at once, unlike ChildBean.
     */
    public static class ResultContentBean implements Serializable {
        private int iDeptCode;
        private String cDeptName;
        private int iGrade;
        private int iPid;
        /**
         * Holds ChildBean, not ResultContentBean, so only the first level uses this type and
         * everything below it is ChildBean.
         */
        private List<ChildBean> child;

        public ResultContentBean(int iDeptCode, String cDeptName, int iGrade, int iPid, List<ChildBean> child) {
            this.iDeptCode = iDeptCode;
            this.cDeptName = cDeptName;
            this.iGrade = iGrade;
            this.iPid = iPid;
            this.child = child;
        }

        public int getIDeptCode() {
            return iDeptCode;
        }

        public void setIDeptCode(int iDeptCode) {
            this.iDeptCode = iDeptCode;
        }

        public String getCDeptName() {
            return cDeptName;
        }

        public void setCDeptName(String cDeptName) {
            this.cDeptName = cDeptName;
        }

        public int getIGrade() {
            return iGrade;
        }

        public void setIGrade(int iGrade) {
            this.iGrade = iGrade;
        }

        public int getIPid() {
            return iPid;
        }

        public void setIPid(int iPid) {
            this.iPid = iPid;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        @Override
        public String toString() {
            return "ResultContentBean{" +
                    "iDeptCode=" + iDeptCode +
                    ", cDeptName='" + cDeptName + '\'' +
                    ", iGrade=" + iGrade +
                    ", iPid=" + iPid +
                    ", child=" + child +
                    '}';
        }

        /**
         * Node type for every level below the root. It has the same fields as ResultContentBean,
         * so converting between the two means copying each field.
         */
        public static class ChildBean implements Serializable {
            private int iDeptCode;
            private String cDeptName;
            private int iGrade;
            private int iPid;
            /**
             * Self-referencing list that lets the tree go to any depth; a leaf may have null or an
             * empty list, and code that walks the tree must handle both.
             */
            private List<ChildBean> child;

            public ChildBean(int iDeptCode, String cDeptName, int iGrade, int iPid, List<ChildBean> child) {
                this.iDeptCode = iDeptCode;
                this.cDeptName = cDeptName;
                this.iGrade = iGrade;
                this.iPid = iPid;
                this.child = child;
            }

            /**
             * Lets a node be created empty and filled through the setters; until then the ints
             * hold 0 and the references hold null.
             */
            public ChildBean() {
            }

            public int getIDeptCode() {
                return iDeptCode;
            }

            public void setIDeptCode(int iDeptCode) {
                this.iDeptCode = iDeptCode;
            }

            public String getCDeptName() {
                return cDeptName;
            }

            public void setCDeptName(String cDeptName) {
                this.cDeptName = cDeptName;
            }

            public int getIGrade() {
                return iGrade;
            }

            public void setIGrade(int iGrade) {
                this.iGrade = iGrade;
            }

            public int getIPid() {
                return iPid;
            }

            public void setIPid(int iPid) {
                this.iPid = iPid;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            @Override
            public String toString() {
                // Recurses into child, so the output grows with the whole subtree under this node.
                return "ChildBean{" +
                        "iDeptCode=" + iDeptCode +
                        ", cDeptName='" + cDeptName + '\'' +
                        ", iGrade=" + iGrade +
                        ", iPid=" + iPid +
                        ", child=" + child +
                        '}';
            }
        }
    }
}
