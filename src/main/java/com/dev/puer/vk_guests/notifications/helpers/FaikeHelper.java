package com.dev.puer.vk_guests.notifications.helpers;

import com.dev.puer.vk_guests.notifications.models.Fan;
import com.dev.puer.vk_guests.notifications.models.Fans;
import com.dev.puer.vk_guests.notifications.models.Last_seen;
import com.dev.puer.vk_guests.notifications.models.NotifGetModel;
import com.dev.puer.vk_guests.notifications.models.NotifGuest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FaikeHelper  {

    public static FaikeHelper sInstance;

    // размер выборки друзей, из которой берутся гости "ОТ друзей", в зависимости от кол-ва друзей "|<100 | 100<   |200< |300< |400<  |1000< |3000<  |"
    private int[] friendsGuestsRangeTo = {12,    20,       30,    40,    40,     40,      100 };
    // промежуток кол-ва гостей "ОТ друзей" для каждой категории выше
    private int[][] friendsGuestsCount = { {2,5},   {3,6},    {4,8}, {5,10}, {6,12}, {8,16}, {10,30}};


    public static FaikeHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new FaikeHelper();
        }
        return sInstance;
    }
    private FaikeHelper() {
    }


    Fans friendsFiltering(Fans response) {
        //время сутками ранее (86400 сек в сутках)
        final long dayTimeBefore = System.currentTimeMillis() / 1000L - 86400;
        //убираем из списка друзей заблокированных мной, удаленных, без даты онлайна и не бывших онлайн за последние сутки
        if(response.getItems() == null){
            response.setCount(0);
        }else{
            outerloop:
            for (int i = 0; i < response.getItems().size(); i++) {
                if(response.getItems().get(i).getBlacklisted_by_me() == 1){
                    response.getItems().remove(i);
                    // после удаления возвращаем индекс на шаг назад, чтобы не пропустить следующий элемент
                    i--;
                    continue outerloop;
                }
                if(response.getItems().get(i).getDeactivated() != null){
                    response.getItems().remove(i);
                    i--;
                    continue outerloop;
                }
                if(response.getItems().get(i).getLast_seen() != null){
                    if(response.getItems().get(i).getLast_seen().getTime() < dayTimeBefore){// был онлайн больше 24 часов назад
                        response.getItems().remove(i);
                        i--;
                        continue outerloop;
                    }
                }else{
                    response.getItems().remove(i);
                    i--;
                }
            }
            if(response.getItems().isEmpty()){
                response.setCount(0);
            }else{
                response.setCount(response.getItems().size());
            }
        }
        return response;
    }

    // формируем список гостей "ОТ друзей" со случайными датами посещения за последние сутки
    List<Fan> createGuestsFromFriends(Fans response) {
        int friendsFoCount = response.getCount();
        int index;
        if (friendsFoCount < 100){
            index = 0;
        }else if(friendsFoCount < 200){
            index = 1;
        }else if(friendsFoCount < 300){
            index = 2;
        }else if(friendsFoCount < 400){
            index = 3;
        }else if(friendsFoCount < 1000){
            index = 4;
        }else if(friendsFoCount < 3000){
            index = 5;
        }else{
            index = 6;
        }
        // размер первоначальной выборки друзей
        int friendsGuestsTo = friendsGuestsRangeTo[index];
        //если друзей не меньше размера выборки
        if(friendsFoCount >= friendsGuestsTo){
            List<Fan> subsetOt = response.getItems().subList(0, friendsGuestsTo);
            // перемешиваем выборку
            Collections.shuffle(subsetOt);
            // рандомное кол-во фейковых гостей
            int minVal = friendsGuestsCount[index][0];
            int maxVal = friendsGuestsCount[index][1];
            int friendsGuestsCountGenNemuber = new Random().nextInt((maxVal - minVal) + 1) + minVal;
            List<Fan> subsetGuesty = subsetOt.subList(0, friendsGuestsCountGenNemuber);
            subsetGuesty = setFaikeFriendsDates(subsetGuesty);
            return subsetGuesty;
        }else{
            // рандомное кол-во гостей: для 1 друга 0 или 1, для 2 друзей 1, иначе от 1 до 40% списка
            int friendsGuestsCountGenNemuber = 0;
            if(friendsFoCount == 1){
                friendsGuestsCountGenNemuber = new Random().nextInt(2);
                if(friendsGuestsCountGenNemuber == 0){
                    return new ArrayList<>();
                }
            } else if (friendsFoCount == 2){
                friendsGuestsCountGenNemuber = new Random().nextInt(1) + 1;
            } else {
                friendsGuestsCountGenNemuber = new Random().nextInt(((int) (friendsFoCount * 0.4) - 1) + 1) + 1;
            }

            // перемешиваем, чтобы каждый раз были разные элементы
            Collections.shuffle(response.getItems());
            List<Fan> subsetGuesty = response.getItems().subList(0, friendsGuestsCountGenNemuber);
            subsetGuesty = setFaikeFriendsDates(subsetGuesty);
            return subsetGuesty;
        }
    }

    private List<Fan> setFaikeFriendsDates(List<Fan> friendsGuests) {
        // новая дата сдвигается от даты онлайна назад на случайное время так, чтобы остаться в пределах последних суток
        for (int i = 0; i < friendsGuests.size(); i++) {
            // сколько времени прошло от даты онлайна до сейчас
            long oldTime = System.currentTimeMillis()/1000L - friendsGuests.get(i).getLast_seen().getTime();
            // если прошли сутки или больше, берем рандомное значение в интервале 200-1000 секунд
            if(oldTime >= 86400L){
                oldTime = 200L + new Random().nextInt(800);
            }
            int intersectionStart = new Random().nextInt(86400 - (int) oldTime);

            long randOfset = (long) intersectionStart;
            long newTime = friendsGuests.get(i).getLast_seen().getTime() - randOfset;
            friendsGuests.get(i).getLast_seen().setTime(newTime);
        }
        return friendsGuests;
    }

    /**
     * Оставляет в списке рекомендаций только тех, кто был онлайн в течение последнего часа
     */
    Fans suggestionsFiltering(Fans response) {
        //время часом ранее
        final long hourTimeBefore = System.currentTimeMillis() / 1000L - 3600;

        if(response.getItems() == null){
            response.setCount(0);
        }else{
            outerloop:
            for (int i = 0; i < response.getItems().size(); i++) {
                if(response.getItems().get(i).getLast_seen() != null){
                    if(response.getItems().get(i).getLast_seen().getTime() < hourTimeBefore){// был онлайн больше часа назад
                        response.getItems().remove(i);
                        // после удаления возвращаем индекс на шаг назад, чтобы не пропустить следующий элемент
                        i--;
                        continue outerloop;
                    }
                }else{
                    response.getItems().remove(i);
                    // после удаления возвращаем индекс на шаг назад, чтобы не пропустить следующий элемент
                    i--;
                }
            }

            if(response.getItems().isEmpty()){
                response.setCount(0);
            }else{
                response.setCount(response.getItems().size());
            }
        }

        return response;
    }
    /**
     * выбирает случайных гостей из рекомендаций (размер выборки зависит от их кол-ва) и назначает им случайное время посещения
     *
     * @param response - выборка
     * @param max_diff_time - максимальный сдвиг времени посещения назад, в секундах
     * @return список гостей
     */

    List<Fan> createGuestsFromSuggestions(Fans response, int max_diff_time) {
        int suggestionsCount = response.getCount();
        int ran_size = 0;
        if (suggestionsCount < 100){
            ran_size = 2;
        }else if(suggestionsCount < 200){
            ran_size = 3;
        }else if(suggestionsCount < 300){
            ran_size = 4;
        }else if(suggestionsCount < 400){
            ran_size = 5;
        }else if(suggestionsCount < 1000){
            ran_size = 6;
        }else if(suggestionsCount < 3000){
            ran_size = 7;
        }else{
            ran_size = 8;
        }
        List<Fan> randomSuggestions;
        if(suggestionsCount == 1 || suggestionsCount == 2){
            randomSuggestions = response.getItems();
        }else{
            Collections.shuffle(response.getItems());
            randomSuggestions = response.getItems().subList(0, ran_size);
        }
        return setFaikeSuggestionsDates(randomSuggestions, max_diff_time);
    }

    private List<Fan> setFaikeSuggestionsDates(List<Fan> randomSuggestions, int max_diff_time) {
        // время посещения - сейчас минус случайный сдвиг до max_diff_time секунд
        for (int i = 0; i < randomSuggestions.size(); i++) {
            int intersectionStart = new Random().nextInt(max_diff_time);

            long randOfset = (long) intersectionStart;
            long newTime = System.currentTimeMillis()/1000L - randOfset;
            if(randomSuggestions.get(i).getLast_seen() == null){
                randomSuggestions.get(i).setLast_seen(new Last_seen());
            }
            randomSuggestions.get(i).getLast_seen().setTime(newTime);
        }
        return randomSuggestions;
    }

    // формируем список уникальных друзей из исходного списка и найдем максимальную дату для каждой группы друзей
    ArrayList<NotifGuest> getNotifFriends(ArrayList<NotifGetModel> uniqueNotifGuests) {
        ArrayList<NotifGuest> notifGuests = new ArrayList<>();
        Set<Integer> uniqueFriendIds = new LinkedHashSet<>();
        for (int i = 0; i < uniqueNotifGuests.size(); i++) {
            uniqueFriendIds.add(uniqueNotifGuests.get(i).getUser_id());
        }
        for(Integer friend : uniqueFriendIds){
            NotifGuest notifGuest = new NotifGuest(friend);
            for (int i = 0; i < uniqueNotifGuests.size(); i++) {
                if(friend.intValue() == uniqueNotifGuests.get(i).getUser_id()){
                    switch (uniqueNotifGuests.get(i).getType())
                    {
                        case 1:
                            notifGuest.setLikes();
                            break;
                        case 2:
                            notifGuest.setMentions();
                            break;
                        case 3:
                            notifGuest.setWall();
                            break;
                        case 4:
                            notifGuest.setComents();
                            break;
                        case 5:
                            notifGuest.setOther();
                            break;
                    }
                    if(notifGuest.getDate() < uniqueNotifGuests.get(i).getDate())
                        notifGuest.setDate(uniqueNotifGuests.get(i).getDate());
                }
            }
            notifGuests.add(notifGuest);
        }
        return notifGuests;
    }


}
