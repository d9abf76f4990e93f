package com.syvilin.Bean;

/**
 * A group of a pet details reply (PetDetailPetBean.groupList); no field is read yet.
 */
public class PetDeatilGroupBean {
}
