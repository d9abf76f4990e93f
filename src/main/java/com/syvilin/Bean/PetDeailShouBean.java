package com.syvilin.Bean;

/**
 * Shout summary of a pet details reply (PetDetailBean.shoutInfo); no field is read yet.
 */
public class PetDeailShouBean {
}
