/*
 * Plain holder for an instruction's id, title and text. It is built either with an id or without
 * one, and every field can be replaced through its setter.
 */
package com.example.templateJava.bean;

public class AddInstructionBean {


    private String id;
    /**
     * commandTitle : 编号001
     * commandText : 英语考试在即，但是仍有很多需要复习的地方，如何在最快速度内取得好成绩？
     */

    private String commandTitle;
    private String commandText;

    /**
     * Assigns all three fields as given, with no null or empty checks.
     */
    public AddInstructionBean(String id, String commandTitle, String commandText) {
        this.id = id;
        this.commandTitle = commandTitle;
        this.commandText = commandText;
    }


    /**
     * Leaves id null, so a caller that needs an id must call setId afterwards or use the
     * three-argument constructor.
     */
    public AddInstructionBean(String commandTitle, String commandText)
    {
        this.commandTitle=commandTitle;
        this.commandText=commandText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommandTitle() {
        return commandTitle;
    }

    public void setCommandTitle(String commandTitle) {
        this.commandTitle = commandTitle;
    }

    public String getCommandText() {
        return commandText;
    }

    public void setCommandText(String commandText) {
        this.commandText = commandText;
    }
}
