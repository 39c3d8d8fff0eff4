/*
 * A Lombok wrapper around a list of MemberCardBean items.
 */
package com.dordevik.digitalcard.bean.demo;

import com.dordevik.digitalcard.bean.MemberCardBean;
import java.util.*;
import lombok.Data;

@Data
public class MainMemberCardList {
    private List<MemberCardBean> list;
}
