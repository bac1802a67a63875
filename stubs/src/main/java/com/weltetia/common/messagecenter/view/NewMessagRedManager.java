// Stands in for the platform's message-center red dot manager: it asks the server for the signed-in user's unread count and tells the observers.
package com.weltetia.common.messagecenter.view;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMessagRedManager {

    private static final List<MessageRedObserver> OBSERVERS = new ArrayList<>();
    private static NewMessagRedManager instance;

    private final String userName;

    private NewMessagRedManager(String userName) {
        this.userName = userName;
    }

    /** The manager of the given user; a new user gets a new manager. */
    public static synchronized NewMessagRedManager getInstance(String userName) {
        if (instance == null || !instance.userName.equals(userName == null ? "" : userName)) {
            instance = new NewMessagRedManager(userName == null ? "" : userName);
        }
        return instance;
    }

    public static synchronized void registPersonalMessageObserver(MessageRedObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static synchronized void deregisterPersonalMessageObserver(MessageRedObserver observer) {
        OBSERVERS.remove(observer);
    }

    /** Asks the server ("messageRedInfo") and hands the unread count to the observers. */
    public static void requestMessage(HttpGroup httpGroup) {
        if (httpGroup == null) {
            return;
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getHost());
        httpSetting.setFunctionId("messageRedInfo");
        httpSetting.setListener(new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse response) {
                JDJSONObject answer = response.getFastJsonObject();
                notifyObservers(answer == null ? 0 : answer.optInt("num"));
            }

            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {
            }
        });
        httpGroup.add(httpSetting);
    }

    /** The observers are told that nothing is unread. */
    public static void clearMessageRedInfo() {
        notifyObservers(0);
    }

    private static void notifyObservers(int num) {
        NewMessageRedInfo info = new NewMessageRedInfo();
        info.num = num;
        Map<String, NewMessageRedInfo> infos = new HashMap<>();
        infos.put("messageRedInfo", info);
        List<MessageRedObserver> observers;
        synchronized (NewMessagRedManager.class) {
            observers = new ArrayList<>(OBSERVERS);
        }
        for (MessageRedObserver observer : observers) {
            observer.onMessageRedReceived(infos);
        }
    }
}
