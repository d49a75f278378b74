/*
 * Holds request JSON in the encrypted form EncryptionTool returns; Gson then writes it as one json
 * field.
 */
package com.dralanix.network.base;

import com.dralanix.network.utils.EncryptionTool;

public class BaseRequest<T> {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = EncryptionTool.get3DesString(json);
    }

}
