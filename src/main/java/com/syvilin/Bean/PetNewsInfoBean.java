package com.syvilin.Bean;

/**
 * News summary of a pet details reply (PetDetailBean.newsInfo); no field is read yet.
 */
public class PetNewsInfoBean {
}
