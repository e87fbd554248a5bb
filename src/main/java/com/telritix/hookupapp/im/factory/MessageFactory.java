/*
 * Maps a DWMessage to the UIMessage subclass that draws it by comparing its type code against each
 * OIMMessageType value in turn. DWConversation uses it to build a conversation's last message.
 */
package com.telritix.hookupapp.im.factory;

import com.telritix.hookupapp.im.ImType.OIMMessageType;
import com.telritix.hookupapp.im.dwmessage.DWMessage;
import com.telritix.hookupapp.im.uimessage.AcceptAlbumUIMessage;
import com.telritix.hookupapp.im.uimessage.CustomUIMessage;
import com.telritix.hookupapp.im.uimessage.GiftUIMessage;
import com.telritix.hookupapp.im.uimessage.ImageUIMessage;
import com.telritix.hookupapp.im.uimessage.MatchUIMessage;
import com.telritix.hookupapp.im.uimessage.RequestAlbumUIMessage;
import com.telritix.hookupapp.im.uimessage.TextUIMessage;
import com.telritix.hookupapp.im.uimessage.UIMessage;
import com.telritix.hookupapp.im.uimessage.UnknownUIMessage;
import com.telritix.hookupapp.im.uimessage.VideoUIMessage;
import com.telritix.hookupapp.im.uimessage.VoiceUIMessage;

/**
 * Picks the UIMessage that draws a message, by its type.
 */
public class MessageFactory {
    public static UIMessage getMessage(DWMessage message) {
        // The checks run in order and the first match wins, so the order only matters if two types
        // share a code.
        int type = message.getType();
        if (type == OIMMessageType.Text.value()) return new TextUIMessage(message);
        if (type == OIMMessageType.Image.value()) return new ImageUIMessage(message);
        if (type == OIMMessageType.Sound.value()) return new VoiceUIMessage(message);
        if (type == OIMMessageType.Video.value()) return new VideoUIMessage(message);
        if (type == OIMMessageType.Match.value()) return new MatchUIMessage(message);
        if (type == OIMMessageType.RequestAlbum.value()) return new RequestAlbumUIMessage(message);
        if (type == OIMMessageType.AcceptAlbum.value()) return new AcceptAlbumUIMessage(message);
        if (type == OIMMessageType.Gift.value()) return new GiftUIMessage(message);
        if (type == OIMMessageType.Custom.value()) return new CustomUIMessage(message);
        // Any code not listed falls back to UnknownUIMessage, so a non-null message never yields
        // null. A null message fails at getType.
        return new UnknownUIMessage(message);
    }
}
