/*
 * Holds a configuration snapshot as Lombok @Data beans, so each field gets a generated getter and
 * setter, and equals, hashCode and toString are built from the fields. Product data nests three
 * levels: a product type lists services, a service lists groups, and a group carries a product
 * record, an amount, an estimate id and a selection flag.
 */
package com.galrifen.trip.client.model.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DefaultConfigBean {

    /**
     * Declared as ArrayList rather than List, so the generated setter accepts only ArrayList
     * instances.
     */
    private ArrayList<ServiceTypeInfo> serviceTypeInfo;

    private String tragoAgreement;

    private String homeAd;

    private String estimateStrategy;

    private String currency;

    private String preferentialRate;

    private String proc;

    private CityBean cityInfo;

    private ArrayList<ProductTypeInfo> productTypeInfo;

    @Data
    public static class ProductTypeInfo {

        private String productName;

        private int productTypeId;

        private List<ServiceInfoListBean> serviceInfoList;

        @Data
        public static class ServiceInfoListBean {

            private int serviceId;

            private String serviceName;

            private List<GroupListBean> groupList;

            @Data
            public static class GroupListBean {

                private int groupId;

                private String groupName;

                private ProductBean product;

                private double amount;

                private String estimateId;

                /**
                 * Because this is a primitive boolean, Lombok names its getter isSelect, not
                 * getSelect.
                 */
                private boolean select;

                @Data
                public static class ProductBean {

                    /**
                     * Carries ids named like those of the enclosing product type, service and
                     * group, but no code here keeps their values in step.
                     */
                    private int cityId;

                    private int groupId;

                    private int id;

                    private int productTypeId;

                    private int serviceId;
                }
            }
        }
    }

    @Data
    public static class ServiceTypeInfo {

        private int serviceId;

        private String serviceName;

        private int status;
    }

    @Data
    public static class GroupTypeInfo {

        private int groupId;

        private String groupName;
    }
}
