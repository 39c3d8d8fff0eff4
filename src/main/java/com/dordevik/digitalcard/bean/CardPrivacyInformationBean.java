/*
 * A Lombok data holder for a list of mnemonic strings.
 */
package com.dordevik.digitalcard.bean;

import java.util.*;
import lombok.Data;

@Data
public class CardPrivacyInformationBean {
    private ArrayList<String> mnemonic;
}
