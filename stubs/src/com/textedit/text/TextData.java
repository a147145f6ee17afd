// Stand-in for the text editor library's TextData (not served): the line of text the editor returns.
package com.textedit.text;

import java.io.Serializable;

public class TextData implements Serializable {

    private final String text;

    public TextData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
