/*
 * Holds pending call and hang-up commands in a static, process-wide list. addCommand queues only
 * call and hangUp types, drops repeated call ids, and lets a hang-up cancel a queued call with the
 * same call id. getLastCommand takes the newest entry and discards everything older. Both public
 * methods synchronize on the class.
 */
package com.gardevik.dormelor.rtmp.immessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CommandQueue {
    /**
     * Shared by all callers; access goes through the synchronized public methods.
     */
    private static List<Command> commandList = new LinkedList<>();
    /**
     * Nothing in this class removes ids, so a call with an id seen before is ignored even after
     * the first one was consumed.
     */
    public static final Set<String> callIdSet = new HashSet<>();

    public static synchronized void addCommand(Command command) {
        // Commands whose type is neither call nor hangUp, including null types, are discarded.
        if (isCall(command)) {
            if (callIdSet.contains(command.getCallId())) {
                return;
            }
            callIdSet.add(command.getCallId());
            addCallCmd(command);
        } else if (isHangUp(command)) {
            addHangUpCmd(command);
        }
    }

    private static void addCallCmd(Command callCommand) {
        commandList.add(callCommand);
    }

    private static void addHangUpCmd(Command hangUpCommand) {
        // A hang-up removes the first queued call with the same callId and is not itself queued.
        // For example, [call A, call B] plus hangUp B leaves [call A].
        for (Iterator<Command> iterator = commandList.iterator(); iterator.hasNext(); ) {
            Command command = iterator.next();
            if (!isCall(command)) {
                continue;
            }
            if (corresponding(command, hangUpCommand)) {
                iterator.remove();
                return;
            }
        }
        // An unmatched hang-up is appended so that it can still end a call already in progress;
        // for example, [call A] plus hangUp C gives [call A, hangUp C].
        commandList.add(hangUpCommand);
    }

    private static boolean isHangUp(Command command) {
        return Objects.equals(command.getCommandType(), ImMessageType.COMMAND_HANGUP);
    }

    private static boolean corresponding(Command callCommand, Command hangUpCommand) {
        return Objects.equals(callCommand.getCallId(), hangUpCommand.getCallId());
    }

    private static boolean isCall(Command command) {
        return Objects.equals(command.getCommandType(), ImMessageType.COMMAND_CALL);
    }

    /**
     * Returns the newest command and clears the rest, or null when empty. For example, [call A,
     * hangUp C] yields hangUp C, and call A is dropped.
     */
    public static synchronized Command getLastCommand() {
        if (commandList.size() > 0) {
            Command result = commandList.remove(commandList.size() - 1);
            commandList.clear();
            return result;
        }
        return null;
    }
}
