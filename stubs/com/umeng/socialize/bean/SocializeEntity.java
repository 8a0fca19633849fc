// Stand-in for the social share SDK's SocializeEntity: the shared item a result refers to.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
