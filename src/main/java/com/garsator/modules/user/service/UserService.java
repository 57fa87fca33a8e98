/*
 * Holds the "user" controller name and a response handler that turns a JSON object into a User
 * carrying only its mobile field.
 */
package com.garsator.modules.user.service;

import com.garsator.modules.user.model.User;
import com.garsator.services.BaseEntityJsonResponseHandler;
import com.garsator.services.BaseService;

import org.json.JSONObject;

public class UserService extends BaseService {
    private final String CONTROLLER ="user";
    public class UserJsonResponseHandler extends BaseEntityJsonResponseHandler<User> {

        @Override
        protected User parse(JSONObject json) throws Exception {
            User user =new User();
            // optString yields an empty string instead of throwing when "mobile" is absent.
            user.setMobile(json.optString("mobile"));
            return user;
        }
    }
}
