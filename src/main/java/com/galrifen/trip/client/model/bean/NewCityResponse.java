/*
 * Data holder with twenty-six city lists, one per letter from A to Z, each with Lombok accessors.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;

/**
 * All cities, one list per initial letter.
 */
@Data
public class NewCityResponse {
    /**
     * A letter that is never set stays null rather than empty, so code that walks the letters must
     * check each one.
     */
    private List<CityBean> A;
    private List<CityBean> B;
    private List<CityBean> C;
    private List<CityBean> D;
    private List<CityBean> E;
    private List<CityBean> F;
    private List<CityBean> G;
    private List<CityBean> H;
    private List<CityBean> I;
    private List<CityBean> J;
    private List<CityBean> K;
    private List<CityBean> L;
    private List<CityBean> M;
    private List<CityBean> N;
    private List<CityBean> O;
    private List<CityBean> P;
    private List<CityBean> Q;
    private List<CityBean> R;
    private List<CityBean> S;
    private List<CityBean> T;
    private List<CityBean> U;
    private List<CityBean> V;
    private List<CityBean> W;
    private List<CityBean> X;
    private List<CityBean> Y;
    private List<CityBean> Z;
}
