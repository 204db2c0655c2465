package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push
 * service. The stand-in sends no commands, so none is ever made; it is the type of
 * GTIntentService.onReceiveCommandResult's argument.
 */
public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
