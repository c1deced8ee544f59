/*
 * Keeps one lazily created, process-wide registry that maps each event name to its listeners in
 * registration order. on appends a listener, and off removes the first equal entry and drops the
 * name once its list is empty. emit calls each listener synchronously on the caller's thread.
 */
package com.game.framework.Core.Event;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {

    @SuppressLint("StaticFieldLeak")
    private static EventManager _ins = null;
    private static EventManager ins() {
        if(_ins == null) {
            _ins = new EventManager();
        }
        return _ins;
    }
    private Map<EventName, ArrayList<EventFunction>> map = new HashMap<EventName, ArrayList<EventFunction>>();

    public static void on(EventName name, EventFunction callback){
        ArrayList<EventFunction> _arr = ins().map.get(name);
        if(_arr == null) {
            _arr = new ArrayList<EventFunction>();
            ins().map.put(name, _arr);
        }
        // Duplicates are not filtered, so registering a callback twice makes emit call it twice
        // and takes two off calls to remove.
        _arr.add(callback);
    }

    public static void off(EventName name, EventFunction callback){
        ArrayList<EventFunction> _arr = ins().map.get(name);
        if(_arr == null) {
            return;
        }
        if(_arr.size() <= 0)
            return;
        for(EventFunction _ca : _arr){
            if(_ca.equals(callback)){
                _arr.remove(_ca);
                if(_arr.size() <= 0){
                    ins().map.remove(name);
                }
                break;
            }
        }
    }

    public static void emit(EventName name, JSONObject args) {
        ArrayList<EventFunction> _arr = ins().map.get(name);
        if(_arr == null)
            return;
        if(_arr.size() <= 0)
            return;
        for(EventFunction _ca : _arr){
            try {
                // A JSONException from one listener is printed and the loop goes on to the next
                // listener.
                _ca.run(name, args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void emit(EventName name) {
        // Listeners get an empty, non-null object when no payload is given.
        JSONObject args = new JSONObject();
        EventManager.emit(name, args);
    }

}
