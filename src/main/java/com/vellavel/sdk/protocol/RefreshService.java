/*
 * Credential refresh entry: an id and a type, with Lombok accessors.
 */
package com.vellavel.sdk.protocol;

import lombok.Getter;
import lombok.Setter;

/**
 * 凭证刷新地址
 */
@Getter
@Setter
public class RefreshService {

    private String id;

    private String type;
}
