/*
 * Groups the constants of the message home page: the red-dot key, the message type codes, the keys
 * under which message lists are stored and the id of the message notification. Type 1 is not
 * defined here.
 */
package unnamed;

/**
 * 消息主页常量表
 */

public interface MessageConstants {

    //提示红点的键
    String HAS_NEW_MESSAGE_KEY = "has_new_message";
    //消息类型
    interface MessageTypes {

        //普通消息
        int TYPE_NORMAL = 0;
        //紧急消息
        int TYPE_URGENT = 2;
    }

    /**
     * Keys for the full list of messages and for the added, deleted and updated ones.
     */
    interface MessageKeys{

        //所有消息
        String ALL_MESSAGES_KEY = "key_all_message_info";
        //新增的消息
        String NEW_MESSAGES_KEY = "key_new_message_info";
        //删掉的消息
        String DELETED_MESSAGES_KEY = "key_delete_message_info";
        //更新的消息
        String UPDATED_MESSAGES_KEY = "key_update_message_info";
    }

    interface MessageIds{

        //消息通知的ID
        int MESSAGE_NOTIFICATION_ID = 666;
    }
}
