/*
 * Builds guest lists from VK friend and suggestion data. Filter methods first remove unwanted
 * entries in place and set the count. The create methods then use that count to choose a random
 * subset, and rewrite each chosen entry's last-seen time with randomised values. getNotifFriends
 * separately merges notification records into one entry per user, with counts by type and the
 * latest date. All of this mutates the Fan objects and lists passed in, and the returned lists are
 * subList views of the input.
 */
package com.dev.puer.vk_guests.helpers;

import com.dev.puer.vk_guests.models.Fan;
import com.dev.puer.vk_guests.models.Fans;
import com.dev.puer.vk_guests.models.Last_seen;
import com.dev.puer.vk_guests.models.NotifGetModel;
import com.dev.puer.vk_guests.models.NotifGuest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FaikeHelper {
    /**
     * Indexed by the size bucket chosen in createGuestsFromFriends: how many friends from the head
     * of the list are eligible for selection.
     */
    private int[] friendsGuestsRangeTo = new int[]{12, 20, 30, 40, 40, 40, 100};
    /**
     * For the same bucket, the inclusive minimum and maximum number of friends to return.
     */
    private int[][] friendsGuestsCount = new int[][]{{2, 5}, {3, 6}, {4, 8}, {5, 10}, {6, 12}, {8, 16}, {10, 30}};
    public static FaikeHelper sInstance;

    private FaikeHelper() {
    }

    public static FaikeHelper getsInstance() {
        // Lazy creation on first access; later calls return the same instance.
        if (sInstance == null) {
            sInstance = new FaikeHelper();
        }
        return sInstance;
    }

    /* фильтруем друзей */
    Fans friendsFiltering(Fans fans) {
        // A missing item list is treated as zero friends, with no list created.
        if (fans.getItems() == null) {
            fans.setCount(0);
            return fans;
        }
        long timeNow = System.currentTimeMillis() / 1000;
        // Unix seconds, 24 hours before now; anyone last seen earlier is dropped.
        long timeYesterday = timeNow - (24 * 3600);
        for (int i = 0; i < fans.getItems().size(); i++) {
            // Drops friends the user blacklisted, deactivated accounts, and entries with no
            // last-seen data; i-- keeps the next element from being skipped after a removal.
            if (fans.getItems().get(i).getBlacklisted_by_me() == 1
                    || fans.getItems().get(i).getDeactivated() != null || fans.getItems().get(i).getLast_seen() == null) {
                fans.getItems().remove(i);
                i--;
                continue;
            }
            if (fans.getItems().get(i).getLast_seen() != null) {
                if (fans.getItems().get(i).getLast_seen().getTime() < timeYesterday) {
                    fans.getItems().remove(i);
                    i--;
                }
            }
        }
        // Count is kept equal to the remaining list size, which the create method relies on.
        if (fans.getItems().isEmpty()) {
            fans.setCount(0);
        } else {
            fans.setCount(fans.getItems().size());
        }
        return fans;
    }

    /* создаем список посетителей из друзей */
    List<Fan> createGuestsFromFriends(Fans outputFilteredFans) {
        int fansCount = outputFilteredFans.getCount();
        int friendsRange;

        // Buckets by friend count. For example, 150 friends gives bucket 1, so 20 are eligible and
        // 3 to 6 are returned.
        if (fansCount < 100) friendsRange = 0;
        else if (fansCount < 200) friendsRange = 1;
        else if (fansCount < 300) friendsRange = 2;
        else if (fansCount < 400) friendsRange = 3;
        else if (fansCount < 1000) friendsRange = 4;
        else if (fansCount < 3000) friendsRange = 5;
        else friendsRange = 6;
        int rangeTo = friendsGuestsRangeTo[friendsRange];

        List<Fan> friendsList;
        if (fansCount >= rangeTo) {
            // Takes the first rangeTo items in their existing order, then shuffles only that view,
            // which reorders the backing list in place.
            friendsList = outputFilteredFans.getItems().subList(0, rangeTo);
            Collections.shuffle(friendsList);

            int from = friendsGuestsCount[friendsRange][0];
            int to = friendsGuestsCount[friendsRange][1];
            // Uniform in [from, to]; for bucket 1 that is nextInt(4)+3, giving 3 to 6.
            int randomValue = new Random().nextInt((to - from) + 1) + from;

            return setFaikeFriendsDates(friendsList.subList(0, randomValue));
        } else {
            int randomCountOfFriends;
            if (fansCount == 1) {
                // With a single friend, there is an even chance of returning an empty list.
                randomCountOfFriends = new Random().nextInt(2);
                if (randomCountOfFriends == 0) {
                    return new ArrayList<>();
                }
            } else if (fansCount == 2) {
                /* +1, чтобы не было случаев, когда из списка будет выбрано 0 друзей */
                randomCountOfFriends = new Random().nextInt(1) + 1;
            } else {
                // 40% +
                /* +1, чтобы не было случаев, когда из списка будет выбрано 0 друзей */
                randomCountOfFriends = new Random().nextInt((int) (fansCount * 0.4) - 1 + 1) + 1;
            }
            // The whole list is shuffled, so the chosen prefix is a random selection.
            Collections.shuffle(outputFilteredFans.getItems());
            return setFaikeFriendsDates(outputFilteredFans.getItems().subList(0, randomCountOfFriends));
        }
    }

    /* устанавливаем даты и время по нашему вкусу */
    private List<Fan> setFaikeFriendsDates(List<Fan> listFans) {
        for (int i = 0; i < listFans.size(); i++) {
            long timeNow = System.currentTimeMillis() / 1000;
            long lastTimeVisitFriend = (timeNow - listFans.get(i).getLast_seen().getTime());
            long faikeTime;

            /* если последний вход был более суток (друг оффлайн), то минимальное значение будет 3 минуты */
            if (lastTimeVisitFriend >= 24 * 3600) {
                /* от трех добавляем еще до 12 минут */
                faikeTime = new Random().nextInt(800) + 200;
            } else {
                faikeTime = lastTimeVisitFriend;
            }
            /* сдвигаем время последнего визита назад на случайное значение в пределах суток */
            faikeTime = listFans.get(i).getLast_seen().getTime() - new Random().nextInt((24 * 3600) - (int) faikeTime);
            listFans.get(i).getLast_seen().setTime(faikeTime);
        }
        return listFans;
    }

    /* фильтруем предложки, оставляем только тех, кто посетил страницу в
     * последний час */
    Fans suggestionsFiltering(Fans fans) {
        if (fans.getItems() == null) {
            fans.setCount(0);
            return fans;
        }

        long timeNow = System.currentTimeMillis() / 1000;
        long timeLastHour = timeNow - 3600;
        for (int i = 0; i < fans.getItems().size(); i++) {
            if (fans.getItems().get(i).getLast_seen() == null) {
                fans.getItems().remove(i);
                i--;
                continue;
            }
            if (fans.getItems().get(i).getLast_seen() != null) {
                if (fans.getItems().get(i).getLast_seen().getTime() < timeLastHour) {
                    fans.getItems().remove(i);
                    i--;
                }
            }
        }
        if (fans.getItems().isEmpty()) {
            fans.setCount(0);
        } else {
            fans.setCount(fans.getItems().size());
        }
        return fans;
    }

    /* создаем посетителей из предложек */
    List<Fan> createGuestsFromSuggestions(Fans outputFilteredFans, int period) {
        int fansCount = outputFilteredFans.getCount();
        int sampleSize;

        // Suggestion sample size grows from 2 to 8 with the count.
        if (fansCount < 100) sampleSize = 2;
        else if (fansCount < 200) sampleSize = 3;
        else if (fansCount < 300) sampleSize = 4;
        else if (fansCount < 400) sampleSize = 5;
        else if (fansCount < 1000) sampleSize = 6;
        else if (fansCount < 3000) sampleSize = 7;
        else sampleSize = 8;

        List<Fan> suggestionsList;
        // With one or two suggestions, all of them are kept and no sample is taken.
        if (fansCount == 1 || fansCount == 2) {
            suggestionsList = outputFilteredFans.getItems();
        } else {
            Collections.shuffle(outputFilteredFans.getItems());
            suggestionsList = outputFilteredFans.getItems().subList(0, sampleSize);
        }
        return setFaikeSuggestionsDates(suggestionsList, period);
    }

    /* выставляем даты для предложек: текущее время минус случайное значение в пределах period */
    private List<Fan> setFaikeSuggestionsDates(List<Fan> listFans, int period) {
        for (int i = 0; i < listFans.size(); i++) {
            long timeNow = System.currentTimeMillis() / 1000;
            // Each entry gets its own offset in [0, period) seconds; period must be positive,
            // because Random.nextInt rejects zero or less.
            long fakeValue = new Random().nextInt(period);
            long fakeTime = timeNow - fakeValue;
            // Suggestions may have no last-seen object, so one is created before the time is set.
            if (listFans.get(i).getLast_seen() == null) {
                listFans.get(i).setLast_seen(new Last_seen());
            }
            listFans.get(i).getLast_seen().setTime(fakeTime);
        }
        return listFans;
    }

    /* получаем друзей из списка нотификаций и объединяем их */
    ArrayList<NotifGuest> getNotifFriends(ArrayList<NotifGetModel> notifs) {
        ArrayList<NotifGuest> guests = new ArrayList<>();
        // LinkedHashSet removes duplicate ids while keeping the order in which each user first
        // appears.
        Set<Integer> userIds = new LinkedHashSet<>();
        for (int i = 0; i < notifs.size(); i++) {
            userIds.add(notifs.get(i).getUser_id());
        }

        for (Integer userId : userIds) {
            NotifGuest notifGuest = new NotifGuest(userId);
            for (int j = 0; j < notifs.size(); j++) {
                if (userId == notifs.get(j).getUser_id()) {
                    // Types 1 to 5 are counted into separate tallies; any other type adds to no
                    // tally but still takes part in the date comparison.
                    switch (notifs.get(j).getType()) {
                        case 1:
                            notifGuest.addLike();
                            break;
                        case 2:
                            notifGuest.addMention();
                            break;
                        case 3:
                            notifGuest.addWall();
                            break;
                        case 4:
                            notifGuest.addComent();
                            break;
                        case 5:
                            notifGuest.addOther();
                            break;
                    }
                    // Keeps the latest date among that user's notifications.
                    if (notifGuest.getDate() < notifs.get(j).getDate()) {
                        notifGuest.setDate(notifs.get(j).getDate());
                    }
                }
            }
            guests.add(notifGuest);
        }
        return guests;
    }
}
