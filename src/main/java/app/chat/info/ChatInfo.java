/*
 * Holds one row of a mixed list for the adapter library's MultiItemEntity contract: a chat
 * message, a cached feed ad, or both, tagged by an int that getItemType reports. The message and
 * ad fields are public and mutable, while itemType is fixed once the object is built. The static
 * copy and the mask-taking constructor both fill in arguments the caller left unset. The static
 * copy takes them from an existing instance, and the constructor takes them from defaults. equals,
 * hashCode and toString all combine the same three values.
 */
package app.chat.info;

import app.ad.feed.FeedAds;

import cn.net.mideza.jinbao.model.beans.MessageBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatInfo implements MultiItemEntity {

    @Nullable
    public MessageBean chatMessage;


    @Nullable
    public FeedAds.FeedEcpmCache nativeAd;

    public final void setChatMessage(@Nullable MessageBean chatMessage) {
        this.chatMessage = chatMessage;
    }

    public final void setNativeAd(@Nullable FeedAds.FeedEcpmCache nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Because itemType is final and has no setter, a row can change type only by building a new
     * object, for example through copy.
     */
    public final int itemType;


    public ChatInfo(@Nullable MessageBean chatMessage, @Nullable FeedAds.FeedEcpmCache nativeAd, int itemType) {
        this.chatMessage = chatMessage;
        this.nativeAd = nativeAd;
        this.itemType = itemType;
    }

    @Nullable
    public final MessageBean getChatMessage() {
        return chatMessage;
    }


    @Nullable
    public final FeedAds.FeedEcpmCache getNativeAd() {
        return nativeAd;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * The default row has no message and no ad, and carries item type 1.
     */
    public ChatInfo() {
        this(null, null, 1);
    }

    /**
     * Each set bit of mask replaces the matching argument with chatInfo's own value: bit 1 takes
     * the message, bit 2 the ad and bit 4 the item type. For example, mask 5 keeps the caller's ad
     * but takes the message and item type from chatInfo. obj is never read.
     */
    public static ChatInfo copy(ChatInfo chatInfo, MessageBean chatMessage, FeedAds.FeedEcpmCache nativeAd, int itemType, int mask, Object obj) {
        if ((mask & 1) != 0) {
            chatMessage = chatInfo.chatMessage;
        }
        if ((mask & 2) != 0) {
            nativeAd = chatInfo.nativeAd;
        }
        if ((mask & 4) != 0) {
            itemType = chatInfo.getItemType();
        }
        return chatInfo.copy(chatMessage, nativeAd, itemType);
    }

    /**
     * 调用构造函数
     */
    @NotNull
    public final ChatInfo copy(@Nullable MessageBean chatMessage, @Nullable FeedAds.FeedEcpmCache nativeAd, int itemType) {
        return new ChatInfo(chatMessage, nativeAd, itemType);
    }

    /**
     * getMessage, getAd and getItemTypeValue return the same values as getChatMessage, getNativeAd
     * and getItemType, so callers may use either set.
     */
    @Nullable
    public final MessageBean getMessage() {
        return this.chatMessage;
    }

    @Nullable
    public final FeedAds.FeedEcpmCache getAd() {
        return this.nativeAd;
    }

    public final int getItemTypeValue() {
        return this.getItemType();
    }


    /**
     * Intrinsics.areEqual treats two nulls as equal, so two rows with no message and no ad are
     * equal whenever their item types match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatInfo)) {
            return false;
        }
        ChatInfo other = (ChatInfo) obj;
        if (!Intrinsics.areEqual(this.chatMessage, other.chatMessage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nativeAd, other.nativeAd)) {
            return false;
        }
        return this.getItemType() == other.getItemType();
    }

    @Override
    public int hashCode() {
        MessageBean chatMessage = this.chatMessage;
        int hashCode = (chatMessage == null) ? 0 : chatMessage.hashCode();
        FeedAds.FeedEcpmCache nativeAd = this.nativeAd;
        // A null field contributes 0. For the default row this gives (0*31+0)*31 +
        // Integer.hashCode(1) = 1.
        return (((hashCode * 31) + (nativeAd != null ? nativeAd.hashCode() : 0)) * 31) + Integer.hashCode(this.getItemType());
    }

    @Override
    @NotNull
    public String toString() {
        // The printed label is ChatInfoBean, not the class name, so search logs for that text.
        return "ChatInfoBean(chatMessage=" + this.chatMessage + ", nativeAd=" + this.nativeAd + ", itemType=" + this.getItemType() + ')';
    }

    // Bits in mask select the defaults: null message, null ad, item type 1
    public ChatInfo(MessageBean messageBean, FeedAds.FeedEcpmCache nativeHolder, int itemType, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 4 with itemType 9 still yields item type 1, because the set bit discards
        // the passed value.
        this((mask & 1) != 0 ? null : messageBean, (mask & 2) != 0 ? null : nativeHolder, (mask & 4) != 0 ? 1 : itemType);
    }
}
